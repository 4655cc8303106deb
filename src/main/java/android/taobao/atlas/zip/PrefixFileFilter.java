/*
 * Holds one prefix and tests each File's name against it; only the last path element is checked,
 * never the parent directories.
 */
package android.taobao.atlas.zip;

import com.taobao.verify.Verifier;

import java.io.File;
import java.io.FileFilter;

// Accepts files whose names do not start with the given prefix.
final class PrefixFileFilter implements FileFilter {
    final String prefix;

    PrefixFileFilter(String prefix) {
        this.prefix = prefix;
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public boolean accept(File file) {
        return !file.getName().startsWith(this.prefix);
    }
}
