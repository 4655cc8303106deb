/*
 * Fixes the transaction work type to this package's Database.
 */
package com.milavan.wireless.cdss.module.db;

import com.milavan.wireless.cdss.module.db.adapter.TransactionAdapter;

public interface Transaction extends TransactionAdapter<Database> {
}
