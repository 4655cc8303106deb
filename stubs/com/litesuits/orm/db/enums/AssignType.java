/* Stand-in for the LiteOrm SQLite mapper (com.litesuits.orm), which no registry serves: only the members this project calls. */
package com.litesuits.orm.db.enums;

/** How a primary key gets its value. */
public enum AssignType {
    BY_MYSELF,
    AUTO_INCREMENT
}
