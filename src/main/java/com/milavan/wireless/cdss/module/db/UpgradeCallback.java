/*
 * Binds the create and upgrade callbacks to this package's Database.
 */
package com.milavan.wireless.cdss.module.db;

import com.milavan.wireless.cdss.module.db.adapter.UpgradeCallbackAdapter;

public interface UpgradeCallback extends UpgradeCallbackAdapter<Database> {
}
