package app.util;

import com.milavan.station.MilavanApplication;
import com.milavan.station.phone.weex.cache.backup.WeexBackup;

/**
 * Maps a filtered page URL to the asset path of its bundled backup, from the backup list the
 * Weex cache keeps (assets weex/backup.json); empty when the page has none.
 */
public class BackupUrlResolver {
    private WeexBackup backup;

    public synchronized String resolve(String filteredUrl) {
        if (backup == null) {
            backup = new WeexBackup(MilavanApplication.getInstance().getApplicationContext());
        }
        return backup.backup(filteredUrl);
    }
}
