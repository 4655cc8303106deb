/*
 * Guice module that supplies the database layer: one DatabaseManager built from the module's
 * Context, and IDBHelper resolved to StationDBHelper.
 */
package com.milavan.station.inject;

import android.content.Context;

import com.milavan.station.database.IDBHelper;
import com.milavan.station.database.DatabaseManager;
import com.milavan.station.database.StationDBHelper;
import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.taobao.verify.Verifier;

public class GreenDaoInjectModule extends AbstractModule {

  static Class fieldClass = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

  private Context context;

  public GreenDaoInjectModule(Context context) {
    this.context = context;
  }

  @Override protected void configure() {
    bindDaoSession();
    bindDbHelper();
  }

  private void bindDaoSession() {
    // toInstance builds the object once, when configure runs, and shares it with every injection
    // point.
    bind(DatabaseManager.class).toInstance(new DatabaseManager(context));
  }

  private void bindDbHelper() {
    // Singleton scope gives one StationDBHelper per injector for all IDBHelper requests.
    bind(IDBHelper.class).to(StationDBHelper.class).in(Singleton.class);
  }
}
