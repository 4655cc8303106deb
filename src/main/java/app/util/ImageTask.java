/*
 * Plain holder for an image job: a name, a path, an optional title and three lists, plus mode and
 * ready values. The five-argument constructor stores the list references as given and the getters
 * return them unchanged, so a change made through any holder of a list shows up everywhere.
 */
package app.util;

import java.util.ArrayList;

public class ImageTask {
    private String name;
    private String title;
    private String path;

    private ArrayList<String> tags;
    private ArrayList<String> labels;
    private ArrayList<Integer> indexes;
    private int mode = 0;
    private boolean ready = false;

    public ImageTask() {

    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getLabels() {
        return labels;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public int getMode() {
        return mode;
    }

    public ArrayList<Integer> getIndexes() {
        return indexes;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Returns this so it can be chained after construction; neither constructor sets the title.
     */
    public ImageTask setTitle(String title) {
        this.title = title;
        return this;
    }

    public ImageTask(String name, String path, ArrayList<String> tags, ArrayList<String> labels, ArrayList<Integer> indexes) {
        this.name = name;
        this.path = path;
        this.tags = tags;
        this.indexes = indexes;
        this.labels = labels;
    }


}
