package app.di;

public abstract class ActivityRetainedComponent implements j.a.b.c.b, dagger.hilt.android.internal.managers.a.a_2,
        dagger.hilt.android.internal.managers.b.d_2, j.a.c.a {
}
