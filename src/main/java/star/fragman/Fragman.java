/*
 * Holds four strings for one item: name, title, image path and video path. Each field stays null
 * until its setter runs, and the setters store values without checking them.
 */
package star.fragman;

public class Fragman {
    private String _name;
    private String _title;
    private String _imagePath;
    private String _videoPath;

    public void setName(String fname) {
        _name = fname;
    }

    public void setTitle(String ftitle) {
        _title = ftitle;
    }

    public void setImagePath(String fimagePath) {
        _imagePath = fimagePath;
    }

    public void setVideoPath(String fvideoPath) {
        _videoPath = fvideoPath;
    }

    public String getName() {
        return _name;
    }

    public String getTitle() {
        return _title;
    }

    public String getImagePath() {
        return _imagePath;
    }

    public String getVideoPath() {
        return _videoPath;
    }
}
