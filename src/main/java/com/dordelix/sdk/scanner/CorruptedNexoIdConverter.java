package com.dordelix.sdk.scanner;

import com.dordelix.sdk.utils.HashUtils;

public final class CorruptedNexoIdConverter {

    private CorruptedNexoIdConverter() {
    }

    /**
     * Converts the String in the way, so the hashed source looks like a serial number.
     *
     * @param source The original String
     * @return Returns a NexoSerialNumber which is based on a hashed view of the input string
     */
    public static String convertAnyStringToNexoSerialNumber(String source) {
        // Output is always 8 characters: "UN", a literal "0", four digits and three letters or
        // digits.
        StringBuilder converted = new StringBuilder("UN");
        converted.append("0");
        for (int i = 1; i < 5; i++) {
            // Each position hashes the source with its own suffix so the characters vary
            // independently; the same source always gives the same result. Math.abs keeps the
            // index non-negative except for Integer.MIN_VALUE.
            converted.append("0123456789".charAt(Math.abs(HashUtils.md5AsInt(source + "_" + i)) % "0123456789".length()));
        }
        for (int i = 5; i < 8; i++) {
            converted.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(Math.abs(HashUtils.md5AsInt(source + "_" + i)) % "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".length()));
        }
        return converted.toString();
    }

    /**
     * Generates a SerialNumber from the corrupted Nexo id combined with the customerAssetId.
     *
     * @param corruptedNexoId Corrupted Nexo Id
     * @param customerAssetId Customer asset id appended to the corrupted Nexo Id before hashing
     * @return returns the generated SerialNumber
     */
    public static String convertCorruptedNexoIdWithAssetIdToNexoSerialNumber(String corruptedNexoId, String customerAssetId) {
        // The underscore separator keeps the id and asset id from running together, so "A"+"BC"
        // and "AB"+"C" hash differently.
        return convertAnyStringToNexoSerialNumber(corruptedNexoId + "_" + customerAssetId);

    }
}
