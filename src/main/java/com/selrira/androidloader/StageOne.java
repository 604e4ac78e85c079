package com.selrira.androidloader;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

/**
 * This provider exists for onCreate, which Android runs at app start before Application.onCreate.
 * That call initialises the loader with a log folder. All data operations do nothing and return
 * empty values.
 */
public class StageOne extends ContentProvider
{
  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    return 0;
  }

  @Override
  public String getType(Uri uri)
  {
    return "";
  }

  @Override
  public Uri insert(Uri uri, ContentValues values)
  {
    return null;
  }

  @Override
  public boolean onCreate()
  {
    // The log folder sits under the app's external files directory. mkdirs is harmless when it
    // already exists.
    File logDir = new File(getContext().getExternalFilesDir(null).getAbsolutePath() + "/stageOneLogs/");
    logDir.mkdirs();
    LoaderFactory.create().init(logDir.getAbsolutePath(), false);
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    return 0;
  }
}
