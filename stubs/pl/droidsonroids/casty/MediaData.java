/*
 * Keeps only url, title and a photo URL, fewer fields than Casty's MediaData.
 */
package pl.droidsonroids.casty;

/** Stand-in for Casty's MediaData (not served): what is sent to the cast device. */
public class MediaData {

    private final String url;
    private String title;
    private String photoUrl;

    private MediaData(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url + " \"" + title + "\" " + photoUrl;
    }

    public static class Builder {
        private final MediaData mediaData;

        public Builder(String url) {
            mediaData = new MediaData(url);
        }

        public Builder setTitle(String title) {
            mediaData.title = title;
            return this;
        }

        public Builder addPhotoUrl(String photoUrl) {
            mediaData.photoUrl = photoUrl;
            return this;
        }

        public MediaData build() {
            return mediaData;
        }
    }
}
