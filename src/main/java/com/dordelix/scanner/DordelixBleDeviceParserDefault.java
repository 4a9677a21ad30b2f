package com.dordelix.scanner;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.dordelix.model.commissioning.CommissioningType;
import com.dordelix.sdk.R;
import com.dordelix.sdk.model.DordelixIdentifier;
import com.dordelix.utils.ClientSettings;
import com.dordelix.utils.StringHelper;

public class DordelixBleDeviceParserDefault implements DordelixBleDeviceParser {

    private int index = 0;
    private byte mPartialOemMarker;
    private byte mFullOemMarker;
    private int mOemCustomerEncodingCharsCount;
    private int mOemCustomerEncodingFirstCharIndex;

    /***
     * Method for parsing device advertised name from Dordelix device
     *
     * @param context          device scan context
     * @param bluetoothName    is an actual Bluetooth name
     * @return DordelixIdentifier that describe Dordelix device parsed from advertise name
     */
    @Override
    public synchronized DordelixIdentifier parseBluetoothName(final Context context, final int index, byte[] scanRecord, int rssi, final BluetoothDevice bluetoothDevice,
            String bluetoothName) throws Exception {

        /***
         *
         * To show a device in the scanning list, its device code should be present in the
         * device code config and, when client codes are restricted, its customer code
         * should match app's config
         *
         **/

        this.index = index;
        assertConstants(context);
        // Rejects empty names, names of the wrong length, prefix-named uncommissioned devices when
        // those are restricted, and names whose tail after basic name and client code is not
        // letters or digits.
        if ((TextUtils.isEmpty(bluetoothName)) || (bluetoothName == null)
                || (bluetoothName.length() != ClientSettings.getInstance().getFullDeviceNameLength().get(index))
                || (ClientSettings.getInstance().isUncommissionedRestricted() &&
                bluetoothName.startsWith(ClientSettings.getInstance().getPrefixName().get(index))
                && StringHelper.matchesLetterOrDigit(bluetoothName.substring(ClientSettings.getInstance().getPrefixName().get(index).length())))
                || !StringHelper.matchesLetterOrDigit(bluetoothName.substring(ClientSettings.getInstance().getBasicName().get(index).length() + ClientSettings.getInstance().getClientCodeLength()))) {
        } else {
            // The device code must appear in the configured list; when client codes are restricted
            // the customer code must match as well.
            String deviceCode = getDeviceCode(index, bluetoothName);
            String customerCode = getCustomerCode(index, bluetoothName);

            for (String myDeviceCode : ClientSettings.getInstance().getDeviceCode()) {
                if (myDeviceCode.equals(deviceCode)) {
                    if (ClientSettings.getInstance().isClientCodeRestricted()) {
                        for (String myCustomerCode : ClientSettings.getInstance().getCustomerCode()) {
                            if (myCustomerCode.equals(customerCode)) {
                                return new DordelixIdentifier(index, bluetoothDevice); //matched
                            }
                        }

                        // A device code match with a restricted customer code that fails ends the
                        // search without checking later device codes.
                        return null;//no matches
                    } else {
                        return new DordelixIdentifier(index, bluetoothDevice);
                    }
                }
            }

            return null;//no matches
        }
        return null;
    }

    private synchronized void assertConstants(final Context context) {
        // Zero means not yet loaded, so a marker configured as zero is reloaded on every call.
        if (mPartialOemMarker == 0) {
            mPartialOemMarker = (byte) context.getResources().getInteger(R.integer.CONFIG_COMMISSIONING_PARTIAL_OEM_MARKER);
            mFullOemMarker = (byte) context.getResources().getInteger(R.integer.CONFIG_COMMISSIONING_FULL_OEM_MARKER);
            mOemCustomerEncodingCharsCount = context.getResources().getInteger(R.integer.CONFIG_OEM_COMMISSIONING_CUSTOMER_ID_ENCODING_CHARACTERS_COUNT);
            mOemCustomerEncodingFirstCharIndex = context.getResources().getInteger(R.integer.CONFIG_OEM_COMMISSIONING_CUSTOMER_ID_ENCODING_FIRST_CHARACTER_INDEX);
        }
    }

    /***
     * Method for deciding for certain advertised name from Dordelix device
     * and reported device for commissioning is the same
     *
     * @param dordelixIdentifier  is an DordelixIdentifier that describe Dordelix device
     * @param bluetoothDevice   is reported by Android device for commissioning
     * @return true if both names are equal
     */
    @Override
    public boolean matchDeviceName(final DordelixIdentifier dordelixIdentifier, final BluetoothDevice bluetoothDevice) throws Exception {
        return TextUtils.equals(dordelixIdentifier.getName(), bluetoothDevice.getName());
    }

    /***
     * Method for checking is device commissioned or not
     *
     * @param index                     index into the client settings lists
     * @param dordelixIdentifier          is an DordelixIdentifier that describe Dordelix device
     * @return true for commissioned device
     */
    @Override
    public synchronized boolean isCommissioned(int index, final DordelixIdentifier dordelixIdentifier) throws Exception {
        boolean commissioned = false;
        String dordelixDeviceName = dordelixIdentifier.getName();

        // Commissioned means the right length, no restricted uncommissioned prefix, the basic name
        // present, an alphanumeric tail, and a positive customer id.
        if ((dordelixDeviceName != null)
                && (dordelixDeviceName.length() == ClientSettings.getInstance().getFullDeviceNameLength().get(index))
                && (!ClientSettings.getInstance().isUncommissionedRestricted() || !dordelixDeviceName.startsWith(ClientSettings.getInstance().getPrefixName().get(index))
                || !StringHelper.matchesLetterOrDigit(dordelixDeviceName.substring(ClientSettings.getInstance().getPrefixName().get(index).length())))
                && dordelixDeviceName.startsWith(ClientSettings.getInstance().getBasicName().get(index))
                && StringHelper.matchesLetterOrDigit(dordelixDeviceName.substring(ClientSettings.getInstance().getBasicName().get(index).length() + ClientSettings.getInstance().getClientCodeLength()))) {
            commissioned = getCustomerId(index, dordelixDeviceName) > 0;
        }
        return commissioned;
    }

    /***
     * Method for getting customer ID from advertised device name
     *
     * @param index            index into the client settings lists
     * @param dordelixDeviceName is an device name to be parsed
     * @return customer ID or 0 in case of problem
     */
    @Override
    public synchronized int getCustomerId(int index, final String dordelixDeviceName) {

        int commissionedCustomerId = 0;
        if (dordelixDeviceName != null) {
            try {
                final String clientCode = dordelixDeviceName.substring(ClientSettings.getInstance().getBasicName().get(index).length(), ClientSettings.getInstance().getBasicName().get(index).length() + ClientSettings.getInstance().getClientCodeLength());
                // A client code starting with neither OEM marker is read as a decimal number; a
                // non-numeric one throws and yields 0.
                if ((clientCode.charAt(0) != mFullOemMarker) && (clientCode.charAt(0) != mPartialOemMarker)) {
                    commissionedCustomerId = Integer.valueOf(clientCode);
                } else {
                    final char firstCharacter = clientCode.charAt(1);
                    final char secondCharacter = clientCode.charAt(2);
                    // Two characters encode the id in base charsCount, offset by firstCharIndex;
                    // with 26 and 'A', "BC" gives 1*26+2 = 28.
                    commissionedCustomerId = (((firstCharacter - mOemCustomerEncodingFirstCharIndex) * mOemCustomerEncodingCharsCount) + (secondCharacter - mOemCustomerEncodingFirstCharIndex));
                }
            } catch (Exception e) {
            }
        }
        return commissionedCustomerId;
    }

    /***
     * Method for getting customer code from advertised device name
     *
     * @param index            index into the client settings lists
     * @param dordelixDeviceName is an device name to be parsed
     * @return customer code or empty string in case of problem
     */
    @Override
    public synchronized String getCustomerCode(int index, final String dordelixDeviceName) {

        String commissionedCustomerCode = "";
        if (dordelixDeviceName != null) {
            try {
                commissionedCustomerCode = dordelixDeviceName.substring(ClientSettings.getInstance().getBasicName().get(index).length(), ClientSettings.getInstance().getBasicName().get(index).length() + ClientSettings.getInstance().getClientCodeLength());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return commissionedCustomerCode;
    }

    /***
     * Method for getting device code from advertised device name
     *
     * @param index            index into the client settings lists
     * @param dordelixDeviceName is an device name to be parsed
     * @return device code or empty string in case of problem
     */
    @Override
    public synchronized String getDeviceCode(int index, final String dordelixDeviceName) {

        String deviceCode= "";
        if (dordelixDeviceName != null) {
            try {
                deviceCode = dordelixDeviceName.substring(ClientSettings.getInstance().getPrefixLength().get(index), ClientSettings.getInstance().getPrefixLength().get(index) + ClientSettings.getInstance().getDeviceCodeLength());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deviceCode;
    }

    /***
     * Method for getting commissioning type
     *
     * @param index             index into the client settings lists
     * @param dordelixDeviceName  is an device name to be parsed
     * @return commissioning type, or null if it cannot be determined
     */
    @Override
    public synchronized CommissioningType getCommissioningType(int index, final String dordelixDeviceName) throws Exception {
        if (dordelixDeviceName != null) {
            // Unlike the getters, a name too short for the client code throws here instead of
            // returning null.
            final String clientCode = dordelixDeviceName.substring(ClientSettings.getInstance().getBasicName().get(index).length(), ClientSettings.getInstance().getBasicName().get(index).length() + ClientSettings.getInstance().getClientCodeLength());
            if (clientCode.charAt(0) == mFullOemMarker) {
                return CommissioningType.FULL_OEM_COMMISSIONED;
            } else if (clientCode.charAt(0) == mPartialOemMarker) {
                return CommissioningType.PARTIAL_OEM_COMMISSIONED;
            } else {
                // In-store commissioning requires every client code character to be a digit.
                if (clientCode.length() == ClientSettings.getInstance().getClientCodeLength()) {
                    for (int i = 0; i < clientCode.length(); i++) {
                        if (!(Character.isDigit(clientCode.charAt(i)))) {
                            return null;
                        }
                    }
                    return CommissioningType.IN_STORE_COMMISSIONED;
                }
            }
        }
        return null;
    }

    public synchronized static String convertNameToSerialNumber(int index, final String bluetoothName) throws Exception {

        if (bluetoothName != null) {
            // The prefix is checked before the basic name, so a name matching both is cut after
            // the prefix.
            if (bluetoothName.startsWith(ClientSettings.getInstance().getPrefixName().get(index)))
            {
                return bluetoothName.substring(ClientSettings.getInstance().getPrefixName().get(index).length());
            } else if (bluetoothName.startsWith(ClientSettings.getInstance().getBasicName().get(index))) {
                // The client code after the basic name is dropped as well, leaving only the serial
                // part.
                return bluetoothName.substring(ClientSettings.getInstance().getBasicName().get(index).length() + ClientSettings.getInstance().getClientCodeLength());
            } else {
                return bluetoothName;
            }
        }
        return null;
    }

    private synchronized String convertBrickedNameToSerialNumber(final String bluetoothName) throws Exception {
        if (bluetoothName != null) {
            String subName = null;
            // Uses the index stored by the last parseBluetoothName call, not one passed in.
            if (bluetoothName.length() >= ClientSettings.getInstance().getPrefixLength().get(index)) {
                subName = bluetoothName.substring(ClientSettings.getInstance().getPrefixLength().get(index));
            } else if (bluetoothName.length() >= ClientSettings.getInstance().getBasicName().get(index).length()) {
                subName = bluetoothName.substring(ClientSettings.getInstance().getBasicName().get(index).length());
            }
            if (subName != null) {
                // Derives a stable pseudo serial from the tail of a name that cannot be parsed
                // normally.
                return CorruptedDordelixIdConverter.convertAnyStringToDordelixSerialNumber(subName);
            }
        }
        return null;
    }
}
