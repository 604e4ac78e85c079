package app.di;

/**
 * Base class for the per-SavedStateHandle component, ViewModelCImpl.
 */
public abstract class ViewModelComponent implements j.a.b.c.d_2, j.a.b.d.d.c_2.b, j.a.c.a {
}
