/*
 * Recognises NEXO controllers from their Bluetooth names and turns a name into a
 * DordelixIdentifier that carries a serial number. A well-formed name has seventeen characters: a
 * seven-character preamble whose characters at indexes 4 to 6 encode a customer id, then a
 * ten-character alphanumeric serial that is copied out directly. A name that starts with NEXO but
 * lacks that shape is treated as bricked, and its serial is derived by hashing through
 * CorruptedNexoIdConverter. OEM marker and encoding values come from resources and are loaded by
 * the context-taking parse; getCustomerId and getCommissioningType read them afterwards.
 */
package com.dordelix.sdk.scanner;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.dordelix.sdk.R;
import com.dordelix.sdk.model.commissioning.CommissioningType;
import com.dordelix.sdk.model.device.DordelixIdentifier;
import com.dordelix.sdk.utils.ControllerTypeUtils;
import com.dordelix.sdk.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconParser;

public class DordelixBleDeviceParserDefault implements DordelixBleDeviceParser {

    /**
     * Counts the four-letter base and the three customer-id characters that come before the
     * serial.
     */
    public static final int NEXO_NAME_PREAMBLE_LENGTH = 7;

    private static final String NAME_BASIC = "NEXO";

    private static final String NAME_PREFIX = NAME_BASIC + ">00";

    /**
     * Preamble plus a ten-character serial; only names of exactly this length take the
     * direct-serial path.
     */
    private static final int NAME_LENGTH = NEXO_NAME_PREAMBLE_LENGTH + 10;

    private static final int CUSTOMER_ID_LENGTH = 3;

    /**
     * Stays zero until assertConstants loads it, and that zero also serves as the not-yet-loaded
     * flag.
     */
    private byte mPartialOemMarker;

    private byte mFullOemMarker;

    /**
     * This value and the first-character index below set the radix and base character used to
     * decode the two-character OEM customer id in getCustomerId.
     */
    private int mOemCustomerEncodingCharsCount;

    private int mOemCustomerEncodingFirstCharIndex;

    private List<BeaconParser> mBeaconParsers = new ArrayList<BeaconParser>() {{
        add(new BeaconParser().setBeaconLayout("s:0-1=feaa,m:2-2=00,p:3-3:-41,i:4-13,i:14-19"));
        add(new BeaconParser().setBeaconLayout("m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24"));
    }};

    @Override
    public DordelixIdentifier parseBluetoothName(Context context, byte[] scanRecord, int rssi, BluetoothDevice device, String bluetoothDeviceName) {
        // Must run first so that the OEM markers read by getCustomerId below are populated.
        assertConstants(context);

        DordelixIdentifier deviceId = null;
        if (bluetoothDeviceName != null && bluetoothDeviceName.startsWith(NAME_BASIC)) {
            if (bluetoothDeviceName != null && (bluetoothDeviceName.length() == NAME_LENGTH)) {
                boolean isNexoStore = bluetoothDeviceName.startsWith(NAME_PREFIX)
                        && StringHelper.matchesLetterOrDigit(bluetoothDeviceName.substring(NEXO_NAME_PREAMBLE_LENGTH));
                // Names starting with NEXO>00 are store names and are accepted without any
                // customer-id check.
                if (isNexoStore) {
                    return new DordelixIdentifier(bluetoothDeviceName, convertNameToSerialNumber(bluetoothDeviceName));
                } else if (bluetoothDeviceName.startsWith(NAME_BASIC) && StringHelper.matchesLetterOrDigit(bluetoothDeviceName.substring(NEXO_NAME_PREAMBLE_LENGTH))) {
                    // Other well-formed NEXO names are accepted only with a non-zero customer id.
                    // For example, a numeric token 000 gives 0, so the method returns null here
                    // with no bricked fallback.
                    int customerId = getCustomerId(bluetoothDeviceName);
                    DordelixIdentifier nexoDeviceId = new DordelixIdentifier(bluetoothDeviceName, convertNameToSerialNumber(bluetoothDeviceName));
                    if (customerId != 0) {
                        return nexoDeviceId;
                    }
                    return null;
                }
            }
            // Reached when the length is wrong or the serial part is not alphanumeric; the
            // context-free parse may still return a bricked identifier.
            deviceId = parseBluetoothName(bluetoothDeviceName);
        }

        return deviceId;
    }

    /**
     * Loads the OEM configuration once. If the partial-marker resource itself is zero, the guard
     * never closes and the resources are read again on every call.
     */
    private void assertConstants(Context context) {
        if (mPartialOemMarker == 0) {
            mPartialOemMarker = (byte) context.getResources().getInteger(R.integer.CONFIG_COMMISSIONING_PARTIAL_OEM_MARKER);
            mFullOemMarker = (byte) context.getResources().getInteger(R.integer.CONFIG_COMMISSIONING_FULL_OEM_MARKER);
            mOemCustomerEncodingCharsCount = context.getResources().getInteger(R.integer.CONFIG_OEM_COMMISSIONING_CUSTOMER_ID_ENCODING_CHARACTERS_COUNT);
            mOemCustomerEncodingFirstCharIndex = context.getResources().getInteger(R.integer.CONFIG_OEM_COMMISSIONING_CUSTOMER_ID_ENCODING_FIRST_CHARACTER_INDEX);
        }
    }

    private boolean isBeaconUUIDCorrect(Beacon beacon) {
        return beacon.getId1().toString().equalsIgnoreCase("6e65786f-2e42-6561-636f-6e4944303001");
    }

    @Override
    public DordelixIdentifier parseBluetoothName(String bluetoothDeviceName) {

        // Applies the same direct-serial rules as the context-taking parse, but a well-formed
        // non-store name is accepted here without any customer id.
        if (bluetoothDeviceName != null && (bluetoothDeviceName.length() == NAME_LENGTH)) {
            boolean isNexoStore = bluetoothDeviceName.startsWith(NAME_PREFIX)
                    && StringHelper.matchesLetterOrDigit(bluetoothDeviceName.substring(NEXO_NAME_PREAMBLE_LENGTH));
            if (isNexoStore) {
                return new DordelixIdentifier(bluetoothDeviceName, convertNameToSerialNumber(bluetoothDeviceName));
            } else if (bluetoothDeviceName.startsWith(NAME_BASIC) && StringHelper.matchesLetterOrDigit(bluetoothDeviceName.substring(NEXO_NAME_PREAMBLE_LENGTH))) {
                return new DordelixIdentifier(bluetoothDeviceName, convertNameToSerialNumber(bluetoothDeviceName));
            }
        }

        // Any other NEXO name, whatever its length, gets a hashed serial and is marked bricked
        // through the third constructor argument.
        if (bluetoothDeviceName != null && bluetoothDeviceName.startsWith(NAME_BASIC)) {
            String nexoId = convertBrickedNameToSerialNumber(bluetoothDeviceName);
            if (nexoId != null) {
                return new DordelixIdentifier(bluetoothDeviceName, nexoId, true);
            }
        }
        return null;
    }

    @Override
    public boolean matchSerialNumbers(DordelixIdentifier deviceId, BluetoothDevice bluetoothDevice) {
        // Recomputes a serial from the device's current name with the conversion that matches how
        // the identifier was built, so a bricked id is compared against a fresh hash.
        // TextUtils.equals treats two nulls as equal.
        if (deviceId.isBricked()) {
            return TextUtils.equals(deviceId.getSerialNumber(), convertBrickedNameToSerialNumber(bluetoothDevice.getName()));
        } else {
            return TextUtils.equals(deviceId.getSerialNumber(), convertNameToSerialNumber(bluetoothDevice.getName()));
        }
    }

    @Override
    public boolean isCommissioned(DordelixIdentifier deviceId) {
        // Beacons count as commissioned without any look at the name.
        if (ControllerTypeUtils.isBeacon(deviceId)) {
            return true;
        }

        String nexoDeviceName = deviceId.getName();
        if (nexoDeviceName != null && (nexoDeviceName.length() == NAME_LENGTH)) {
            boolean isNexoStore = nexoDeviceName.startsWith(NAME_PREFIX)
                    && StringHelper.matchesLetterOrDigit(nexoDeviceName.substring(NEXO_NAME_PREAMBLE_LENGTH));
            // Store names return false here even though both parse methods accept them.
            if (isNexoStore) {
                return false;
            } else if (nexoDeviceName.startsWith(NAME_BASIC) && StringHelper.matchesLetterOrDigit(nexoDeviceName.substring(NEXO_NAME_PREAMBLE_LENGTH))) {
                // An OEM decode can come out negative, and that also counts as not commissioned.
                return (getCustomerId(nexoDeviceName) > 0);
            }
        }
        return false;
    }

    @Override
    public int getCustomerId(String nexoDeviceName) {
        int customerId = 0;
        if (nexoDeviceName != null) {
            // Takes indexes 4 to 6, so the name must be at least seven characters long.
            String customerIdToken = nexoDeviceName.substring(NEXO_NAME_PREAMBLE_LENGTH - 3, NEXO_NAME_PREAMBLE_LENGTH);
            if (customerIdToken.charAt(0) == mFullOemMarker || customerIdToken.charAt(0) == mPartialOemMarker) {
                char first = customerIdToken.charAt(1);
                char second = customerIdToken.charAt(2);
                // Reads the two characters as digits in base mOemCustomerEncodingCharsCount, each
                // offset by the first-character index. With, say, index 65 and count 26,
                // characters B and C give 1 * 26 + 2 = 28.
                customerId = (first - mOemCustomerEncodingFirstCharIndex) * mOemCustomerEncodingCharsCount + (second - mOemCustomerEncodingFirstCharIndex);
            } else {
                try {
                    // Plain tokens are parsed as decimal, so 042 gives 42, while a token such as
                    // >00 fails to parse and yields 0.
                    return Integer.valueOf(customerIdToken);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return customerId;
    }

    @Override
    public CommissioningType getCommissioningType(String nexoDeviceName) {
        if (nexoDeviceName != null) {
            String customerIdToken = nexoDeviceName.substring(NEXO_NAME_PREAMBLE_LENGTH - 3, NEXO_NAME_PREAMBLE_LENGTH);
            // The full marker is tested before the partial one, so if both were configured with
            // the same value the full type would win.
            if (customerIdToken.charAt(0) == mFullOemMarker) {
                return CommissioningType.FULL_OEM_COMMISSIONED;
            } else {
                if (customerIdToken.charAt(0) == mPartialOemMarker) {
                    return CommissioningType.PARTIAL_OEM_COMMISSIONED;
                } else {
                    // Any other token counts as in-store only when all three characters are
                    // digits; otherwise, and for a null name, the result is null.
                    if (customerIdToken.length() == CUSTOMER_ID_LENGTH) {
                        for (int i = 0; i < customerIdToken.length(); i++) {
                            if (!Character.isDigit(customerIdToken.charAt(i))) {
                                return null;
                            }
                        }
                        return CommissioningType.IN_STORE_COMMISSIONED;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Strips the seven-character preamble from NEXO names, so NEXO>00ABCDEFGHIJ becomes
     * ABCDEFGHIJ. Other names come back unchanged, and null stays null. A NEXO name must be at
     * least seven characters long.
     */
    public static String convertNameToSerialNumber(String nexoDeviceName) {
        if (nexoDeviceName != null) {
            if (nexoDeviceName.startsWith(NAME_PREFIX)) {
                return nexoDeviceName.substring(NEXO_NAME_PREAMBLE_LENGTH);
            } else {
                if (nexoDeviceName.startsWith(NAME_BASIC)) {
                    return nexoDeviceName.substring(NEXO_NAME_PREAMBLE_LENGTH);
                } else {
                    return nexoDeviceName;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Hashes whatever follows the preamble, or, for names of four to six characters, whatever
     * follows the first four characters; shorter names give null. The result is ten characters
     * long: UN0, four digits, then three letters or digits.
     */
    private String convertBrickedNameToSerialNumber(String nexoDeviceName) {
        String nexoIdWithCustomerIdWithoutControllerType = null;
        if (nexoDeviceName != null) {
            if (nexoDeviceName.length() >= NEXO_NAME_PREAMBLE_LENGTH) {
                nexoIdWithCustomerIdWithoutControllerType = nexoDeviceName.substring(NEXO_NAME_PREAMBLE_LENGTH);
            } else if (nexoDeviceName.length() >= NEXO_NAME_PREAMBLE_LENGTH - 3) {
                nexoIdWithCustomerIdWithoutControllerType = nexoDeviceName.substring(NEXO_NAME_PREAMBLE_LENGTH - 3);
            }

            if (nexoIdWithCustomerIdWithoutControllerType != null) {
                return CorruptedNexoIdConverter.convertAnyStringToNexoSerialNumber(nexoIdWithCustomerIdWithoutControllerType);
            }
        }

        return null;
    }

}
