/*
 * Splits a file name on underscores and, only when exactly six parts result, stores the asset
 * name, four integers and the build id cut at the first dot; getModel and getProductId return the
 * first two of these, and getPath returns the name unchanged.
 */
package com.dravalix.scs.scscommunicationsdk;

// Parses a name of the form asset_major_minor_revision_build_id.ext.
final class AssetFileName {

    private String assetName;
    private int majorVersion;
    private int minorVersion;
    private int revision;
    private int buildNumber;
    private String buildId;
    private final String rawName;

    AssetFileName(final String fileName) {
        this.rawName = fileName;
        String[] arr = fileName.split("_");
        try {
            // Any other part count leaves every parsed field null or zero, as with an asset name
            // that itself contains an underscore; "cooler_1_2_3_4_ab.bin" gives asset "cooler",
            // numbers 1 to 4 and build id "ab".
            if (arr.length == 6) {
                this.assetName = arr[0];
                this.majorVersion = Integer.parseInt(arr[1]);
                this.minorVersion = Integer.parseInt(arr[2]);
                this.revision = Integer.parseInt(arr[3]);
                this.buildNumber = Integer.parseInt(arr[4]);
                arr = arr[5].split("\\.");
                // If the sixth part is only dots its split is empty, and the caught index
                // exception leaves buildId null while the four numbers stay set.
                buildId = arr[0];
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.getMessage();
        }
    }

    final String getModel() {
        return this.assetName;
    }

    final int getProductId() {
        return majorVersion;
    }

    final String getPath() {
        return this.rawName;
    }

}
