package app.util;

import android.app.Application;

import java.io.File;

/**
 * Template storage for the Weex 2 renderer: templates are kept as files under the app's
 * "unicorn_template" directory.
 */
public class UnicornTemplateAdapter {
    private final File directory;

    public UnicornTemplateAdapter(Application application) {
        this.directory = new File(application.getFilesDir(), "unicorn_template");
    }

    public File getDirectory() {
        return directory;
    }
}
