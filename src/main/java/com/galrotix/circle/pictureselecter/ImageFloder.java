package com.galrotix.circle.pictureselecter;

/**
 * One picture folder found by the media scan: its path, name (the last path part), first
 * (newest) picture, picture count, and whether it is the folder now shown. The "all pictures"
 * entry is an ImageFloder made with isTotalDir true.
 */
public class ImageFloder {
    /**
     * 图片的文件夹路径
     */
    private String dir;

    /**
     * 第一张图片的路径
     */
    private String firstImagePath;

    /**
     * 文件夹的名称
     */
    private String name;

    /**
     * 图片的数量
     */
    private int count;

    /**
     * 是否为“所有图片”
     */
    private boolean bTotalDir;

    /**
     * 是否为当前选中的文件夹
     */
    private boolean bDirChoose = false;

    /**
     * The total-dir flag is set only here and cannot change afterwards.
     */
    public ImageFloder(boolean isTotalDir) {
        bTotalDir = isTotalDir;
    }

    public String getDir() {
        return dir;
    }

    /**
     * 名称取路径最后一段，如 "/sdcard/DCIM/Camera" 为 "Camera"
     */
    public void setDir(String dir) {
        this.dir = dir;
        // dir must not be null. Without a "/", lastIndexOf gives -1 and the name is the whole
        // path. A path ending in "/" gives an empty name.
        int lastIndexOf = this.dir.lastIndexOf("/");
        this.name = this.dir.substring(lastIndexOf + 1);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isTotalDir() {
        return bTotalDir;
    }

    public boolean isDirChoose() {
        return bDirChoose;
    }

    public void setDirChoose(boolean bDirChoose) {
        this.bDirChoose = bDirChoose;
    }
}
