/*
 * Decodes the byte reply a smart device sends for a command into an ordered list of
 * CommandDataModel title/value entries. getCommandResponds reads the leading status byte and adds
 * a Status entry for every command except READ_FCR_PARAMETERS. It then runs the one block whose
 * Commands constant matches, reading the remaining bytes in a fixed order from a single
 * BinaryReader. Some blocks also parse the request bytes held by CommandData to learn which
 * parameter was asked for. A few blocks read and then clear static fields in Utils that carry
 * values between calls, and the private helpers at the end format times, temperatures and bits for
 * these blocks.
 */
package com.zendeto.androidlelibrary.reader;

import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.Gson;
import com.zendeto.androidlelibrary.ble.CommandData;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.init.SDKInsigma;
import com.zendeto.androidlelibrary.model.CommandDataModel;
import com.zendeto.androidlelibrary.model.ProductListModel;
import com.zendeto.androidlelibrary.model.ProductModel;
import com.zendeto.androidlelibrary.stock.model.DoorStatus;
import com.zendeto.androidlelibrary.stock.model.DoorStock;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;

/**
 * Holds no per-instance data: every member is static, so callers use getCommandResponds directly
 * without creating an instance.
 */
public final class CommandResponds {
    /**
     * Uses the fully qualified class name, because getName includes the package. It serves as the
     * log tag and is also passed to Utils.ShowPasswordFailedAction.
     */
    private static final String TAG = CommandResponds.class.getName();
    public static int shApnCount = 0;

    /**
     * Every decoding branch appends through this wrapper. Entries keep the order of these calls,
     * and that order is what callers see in the returned list.
     */
    private static void addCommandDataModel(ArrayList<CommandDataModel> list, String title, String data, int status, Commands commands) {
        Utils.addCommandDataModel(list, title, data, status, commands);
    }

    /**
     * Returns null when response is null or has no bytes; otherwise it returns a list that may
     * hold only the Status entry. The reply is read strictly in sequence: each byte read in one
     * place shifts every later read, so the order of read calls inside a block is the wire layout.
     * data must be non-null for commands that inspect the request (READ_EMD_PARAMETERS,
     * READ_FCR_PARAMETERS, GET_CHANGE_LOG, SET_CHANGE_LOG, READ_CAMERA_SLOT_CONFIG). smartDevice
     * is checked for null only in CURRENT_TIME and GET_SH_APN. extendedHeader matters only to
     * READ_IMAGE_FILE_TABLE.
     */
    public static ArrayList<CommandDataModel> getCommandResponds(SmartDevice smartDevice, byte[] response, Commands commands, CommandData data, int requestCode, boolean extendedHeader) {
        if (response != null && response.length != 0) {
            BinaryReader reader = new BinaryReader(response);
            // The status is the first reply byte, and a value of 1 means success in every test
            // below. It is passed unchanged into each entry, so consumers can tell the data of
            // failed replies apart from successful ones.
            int status = reader.read();
            ArrayList<CommandDataModel> list = new ArrayList<>();
            // On a status other than 1, the next byte is consumed as a failure code for
            // Utils.ShowPasswordFailedAction. In a failed reply, every later read in the matching
            // block therefore starts one byte further on than in a successful one.
            // READ_FCR_PARAMETERS skips this step and decides its own status entries further down.
            if (commands == Commands.SET_VALIDATE_PASSWORD) {
                addCommandDataModel(list, "Status", status == 1 ? "Success" : Utils.ShowPasswordFailedAction(TAG, reader.read()), status, commands);
            } else if (commands != Commands.READ_FCR_PARAMETERS) {
                addCommandDataModel(list, "Status", status == 1 ? "Success" : Utils.ShowPasswordFailedAction(TAG, reader.read()), status, commands);
            }
            // The command test comes first, so the && short-circuit consumes the extra byte only
            // for GET_CABINET_TYPE. The cabinet type is reported only when that byte equals 12;
            // otherwise the list keeps just the Status entry.
            if (commands == Commands.GET_CABINET_TYPE && reader.read() == 12) {
                addCommandDataModel(list, "cabinet_type", String.valueOf(reader.read()), status, commands);
            }
            // Only successful replies are parsed. The byte after status names the parameter and
            // decides the value width: ids 1 and 2 read a word, 3 an unsigned byte, 4 and 6 a
            // single byte, and 5 a six-byte MAC. An unknown id adds nothing. A read failure is
            // logged rather than thrown, and the Status entry already added stays in place.
            if (commands == Commands.GET_SOCIAL_DISTANCING && status == 1) {
                try {
                    int parameterId = reader.read();
                    if (parameterId == 1) {
                        addCommandDataModel(list, "BLE Scan Interval", String.valueOf(reader.readWord()), status, commands);
                    } else if (parameterId == 2) {
                        addCommandDataModel(list, "Social Distance", String.valueOf(reader.readWord()), status, commands);
                    } else if (parameterId == 3) {
                        addCommandDataModel(list, "Referance RSSI", String.valueOf(reader.readUnsignedByte()), status, commands);
                    } else if (parameterId == 4) {
                        addCommandDataModel(list, "Scan Window", String.valueOf(reader.read()), status, commands);
                    } else if (parameterId == 5) {
                        addCommandDataModel(list, "Ingore MAC", Utils.getMacFormat(reader.readByteArray(6)), status, commands);
                    } else if (parameterId == 6) {
                        addCommandDataModel(list, "Chip Role", String.valueOf(reader.read()), status, commands);
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
            // For sub-commands 1, 3 and 4, the sub-command byte itself becomes the value of a
            // success label, whatever the status. With status 0, codes 161 and 162 both produce
            // the same cooler_vending_timeout title, so only the data string tells them apart. A
            // status of 0 has already consumed one byte above, so in that case subCommand is the
            // third reply byte.
            if (commands == Commands.SET_COOLER_VENDING_PARA) {
                int subCommand = reader.read();
                if (subCommand == 1) {
                    addCommandDataModel(list, "cooler_vending_lock_unlock_success", "" + subCommand, status, commands);
                } else if (subCommand == 3) {
                    addCommandDataModel(list, "cooler_vending_set_admin_control", "" + subCommand, status, commands);
                } else if (subCommand == 4) {
                    addCommandDataModel(list, "cooler_vending_set_user_id", "" + subCommand, status, commands);
                }
                if (status == 0) {
                    if (subCommand == 162) {
                        addCommandDataModel(list, "cooler_vending_timeout", "" + subCommand, status, commands);
                    } else if (subCommand == 161) {
                        addCommandDataModel(list, "cooler_vending_timeout", "" + subCommand, status, commands);
                    }
                }
            }
            if (commands == Commands.GET_COOLER_VENDING_STATUS) {
                int subCommand = reader.read();
                // Sub-command 2 reports the following byte as the door state; sub-command 3
                // carries a transaction of lifted products.
                if (subCommand == 2) {
                    addCommandDataModel(list, "cooler_vending_door_open_close_status", "" + reader.read(), status, commands);
                } else if (subCommand == 3) {
                    // The transaction layout is a readUInt transaction id, then a count byte, then
                    // for each product one quantity byte followed by a 15-character SKU string.
                    // Two products therefore need 32 bytes after the count. The model is turned
                    // into JSON with the builder from Utils.getGsonBuilder(false).
                    ProductListModel productListModel = new ProductListModel();
                    String transactionJson;
                    if (status == 1) {
                        try {
                            productListModel.setTransactionID(String.valueOf(reader.readUInt()));
                            int productCount = reader.read();
                            productListModel.setTotalProductsLifted(productCount);
                            new JSONArray();
                            ArrayList<ProductModel> products = new ArrayList<>();
                            // The loop runs exactly productCount times. A count of 0 still
                            // produces a model with an empty product list, which is serialised
                            // normally.
                            for (int index = 0; index < productCount; index++) {
                                ProductModel productModel = new ProductModel();
                                productModel.setProductQuantity(reader.read());
                                productModel.setSKUID(reader.readString(15));
                                products.add(productModel);
                            }
                            productListModel.setProductList(products);
                            transactionJson = Utils.getGsonBuilder(false).toJson(productListModel);
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                            transactionJson = "";
                        }
                        // Serialised only when every product entry was read, so a reply cut short
                        // gives an empty string.
                    } else {
                        transactionJson = "";
                    }
                    addCommandDataModel(list, "transaction_detail", transactionJson, status, commands);
                }
            }
            // The reply does not carry the parameter id, so this block reads it from the request.
            // One reply byte after status is skipped before the value. Each parameter id has its
            // own encoding, and an id not listed below adds no value entry.
            if (commands == Commands.READ_EMD_PARAMETERS) {
                try {
                    reader.read();
                    // the requested parameter id is the third byte of the request
                    BinaryReader requestReader = new BinaryReader(data.getRequestData());
                    requestReader.read();
                    requestReader.read();
                    int parameterId = requestReader.read();
                    // Id 0 is an 18-character string, reported exactly as readString returns it.
                    if (parameterId == 0) {
                        addCommandDataModel(list, "emd_parameter_value", reader.readString(18), status, commands);
                    } else if (parameterId == 18) {
                        // Id 18 reports only bit 7 of the byte: 0x80 and 0xFF give "1", and 0x7F
                        // gives "0".
                        addCommandDataModel(list, "emd_parameter_value", BinaryReader.isBitSet((byte) reader.read(), 7) ? "1" : "0", status, commands);
                    } else if (parameterId == 20) {
                        // Id 20 prints both bytes in hex joined by a dot. For example, bytes 18
                        // and 5 become "12.5", and a byte of 10 prints as "a".
                        int major = reader.read();
                        int minor = reader.read();
                        addCommandDataModel(list, "emd_parameter_value", Integer.toHexString(major) + "." + Integer.toHexString(minor), status, commands);
                    } else if (parameterId == 22) {
                        // Id 22 compares the two bytes, as a hex string and ignoring case, against
                        // three known codes. Any other code still adds an entry, but with an empty
                        // value.
                        String modelCode = reader.readHex(2);
                        if (SDKInsigma.isDebug()) {
                            MyBugfender.Log.e(TAG, "getCommandResponds: Generic Model Recognition => " + modelCode, MyBugfender.LogType.NONE);
                        }
                        addCommandDataModel(list, "emd_parameter_value",
                                modelCode.equalsIgnoreCase("006E") ? "CIR EVO"
                                        : modelCode.equalsIgnoreCase("006F") ? "CIR CARD4"
                                        : modelCode.equalsIgnoreCase("00AB") ? "Other" : "",
                                status, commands);
                    } else if (parameterId == 24) {
                        // Id 24 joins the two labels from Utils.getModelDeployedVal, first byte
                        // first, with no separator.
                        int first = reader.read();
                        int second = reader.read();
                        addCommandDataModel(list, "emd_parameter_value", Utils.getModelDeployedVal(first) + Utils.getModelDeployedVal(second), status, commands);
                    } else if (parameterId == 26) {
                        // For id 26, the first byte adds the "DIGIT OFF - " prefix only when its
                        // hex form is "13", which is the value 19. The second byte picks the
                        // supply label. So 19 then 17 gives "DIGIT OFF - 220V", and an unknown
                        // supply byte leaves just the prefix, or an empty string.
                        String prefix = Integer.toHexString(reader.read()).equals("13") ? "DIGIT OFF - " : "";
                        int powerType = reader.read();
                        addCommandDataModel(list, "emd_parameter_value",
                                prefix + (powerType == 5 ? "Solar" : powerType == 17 ? "220V" : powerType == 20 ? "115V" : ""),
                                status, commands);
                    } else if (parameterId == 28) {
                        // Id 28 shows the two bytes as hex with a 0x prefix added in front.
                        addCommandDataModel(list, "emd_parameter_value", "0x" + reader.readHex(2), status, commands);
                    } else if (parameterId == 36 || parameterId == 38 || parameterId == 40 || parameterId == 42 || parameterId == 44 || parameterId == 46
                            || parameterId == 48 || parameterId == 60 || parameterId == 72 || parameterId == 74) {
                        // These ids are signed tenths. The cast to short binds before the float
                        // division, so if the read returns 65526 it becomes -10 and shows as
                        // "-1.0", while 235 shows as "23.5".
                        addCommandDataModel(list, "emd_parameter_value", String.valueOf((short) reader.readTwoByteShortBig() / 10.0F), status, commands);
                    } else if (parameterId == 90 || parameterId == 92 || parameterId == 94 || parameterId == 96 || parameterId == 106 || parameterId == 108
                            || parameterId == 110 || parameterId == 146 || parameterId == 148 || parameterId == 150 || parameterId == 152
                            || parameterId == 166 || parameterId == 168 || parameterId == 170 || parameterId == 172 || parameterId == 174
                            || parameterId == 176) {
                        // These ids use the same signed two-byte read, shown as a whole number, so
                        // a result of 65535 appears as "-1".
                        addCommandDataModel(list, "emd_parameter_value", String.valueOf((short) reader.readTwoByteShortBig()), status, commands);
                    } else if (parameterId == 112 || parameterId == 114) {
                        // Ids 112 and 114 map 0, 1 and 2 to mode names. Any other value adds an
                        // entry with an empty string.
                        short mode = (short) reader.readTwoByteShortBig();
                        addCommandDataModel(list, "emd_parameter_value", mode == 0 ? "NORMAL" : mode == 1 ? "ES1" : mode == 2 ? "ES2" : "", status, commands);
                    } else if (parameterId == 144) {
                        // Id 144 treats only a byte of 1 as the three-phase case; every other byte
                        // value gives the one-phase text.
                        addCommandDataModel(list, "emd_parameter_value", reader.read() == 1 ? "Melting of 3 phases enabled" : "Melting of 1 phase", status, commands);
                    } else if (parameterId == 154 || parameterId == 156) {
                        // Ids 154 and 156 are decoded like the signed-tenths group above: short
                        // cast first, then division by ten.
                        addCommandDataModel(list, "emd_parameter_value", String.valueOf((short) reader.readTwoByteShortBig() / 10.0F), status, commands);
                    }
                } catch (Exception e) {
                    // Any exception lands here and is logged, including a null data object or a
                    // read past the end. The Status entry and any value already added stay in the
                    // list.
                    MyBugfender.Log.e(TAG, e);
                }
            }
            // Echoes the sub-command byte under one of two labels for 0 and 1. Other values add
            // nothing.
            if (commands == Commands.SET_CALIBRATE_DEVICE) {
                int subCommand = reader.read();
                if (subCommand == 0) {
                    addCommandDataModel(list, "set_guide_box_width_and_length", String.valueOf(subCommand), status, commands);
                } else if (subCommand == 1) {
                    addCommandDataModel(list, "set_calibrate", String.valueOf(subCommand), status, commands);
                }
            }
            // The sub-command byte is always consumed here, but values are parsed only when status
            // is 1. On failure, the byte is only logged, and only when SDKInsigma.isDebug() is
            // true.
            if (commands == Commands.GUIDE_BOX_LENGTH_AND_WIDTH) {
                int subCommand = reader.read();
                if (status == 1) {
                    if (subCommand == 0) {
                        // Sub-command 0 reads two words for length and width, then four
                        // single-byte widths. All six are reported in read order.
                        int guideLength = reader.readWord();
                        int guideWidth = reader.readWord();
                        int widthTwo = reader.read();
                        int widthThree = reader.read();
                        int widthFour = reader.read();
                        int widthFive = reader.read();
                        if (SDKInsigma.isDebug()) {
                            MyBugfender.Log.e(TAG, "getCommandResponds: guideLength => " + guideLength + " guideWidth => " + guideWidth, MyBugfender.LogType.NONE);
                        }
                        addCommandDataModel(list, "guide_box_length", String.valueOf(guideLength), status, commands);
                        addCommandDataModel(list, "guide_box_width", String.valueOf(guideWidth), status, commands);
                        addCommandDataModel(list, "guide_box_width_two", String.valueOf(widthTwo), status, commands);
                        addCommandDataModel(list, "guide_box_width_three", String.valueOf(widthThree), status, commands);
                        addCommandDataModel(list, "guide_box_width_four", String.valueOf(widthFour), status, commands);
                        addCommandDataModel(list, "guide_box_width_five", String.valueOf(widthFive), status, commands);
                    } else if (subCommand == 2) {
                        addCommandDataModel(list, "sensor_read_time", String.valueOf(reader.readWord()), status, commands);
                    } else if (subCommand == 3) {
                        addCommandDataModel(list, "no_sensor_used", String.valueOf(reader.readWord()), status, commands);
                    } else if (subCommand == 4) {
                        // Sub-command 4 reads four per-door stock bytes. They are added one by one
                        // and then again together as DoorStock JSON; a Gson failure loses only the
                        // JSON entry.
                        int doorOne = reader.read();
                        int doorTwo = reader.read();
                        int doorThree = reader.read();
                        int doorFour = reader.read();
                        addCommandDataModel(list, "Door 1", String.valueOf(doorOne), status, commands);
                        addCommandDataModel(list, "Door 2", String.valueOf(doorTwo), status, commands);
                        addCommandDataModel(list, "Door 3", String.valueOf(doorThree), status, commands);
                        addCommandDataModel(list, "Door 4", String.valueOf(doorFour), status, commands);
                        try {
                            addCommandDataModel(list, "DoorALLStock", new Gson().toJson(new DoorStock(doorOne, doorTwo, doorThree, doorFour)), status, commands);
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                    }
                } else if (SDKInsigma.isDebug()) {
                    MyBugfender.Log.e(TAG, "getCommandResponds: Skip command subCommandId => " + subCommand, MyBugfender.LogType.NONE);
                }
            }
            if (commands == Commands.GET_COOLER_LOCK_DAYS) {
                // The lock-day count is one word read right after status.
                addCommandDataModel(list, "Cooler Lock Days", String.valueOf(reader.readWord()), status, commands);
            }
            // Sub-commands 0 and 2 confirm a write with an empty value, so the outcome is carried
            // only by the status field.
            if (commands == Commands.SET_GUIDE_BOX_LENGTH_AND_WIDTH) {
                int subCommand = reader.read();
                if (subCommand == 0) {
                    addCommandDataModel(list, "set_guide_box_parameter", "", status, commands);
                } else if (subCommand == 2) {
                    addCommandDataModel(list, "set_sensor_read_time", "", status, commands);
                }
            }
            if (commands == Commands.SET_STANDBY_MODE) {
                // This command reads no payload; the entry exists so the caller gets a named
                // result together with its status.
                addCommandDataModel(list, "set_stand_by_mode", "", status, commands);
            }
            if (commands == Commands.GET_INSIGMA_FRAME_POWER_SAVING_PARA) {
                // The interval word comes first and the tx power unsigned byte second; swapping
                // the reads would mix up both values.
                addCommandDataModel(list, "advertisement_interval_power_saving", Integer.toString(reader.readWord()), status, commands);
                addCommandDataModel(list, "global_tx_power_saving", Integer.toString(reader.readUnsignedByte()), status, commands);
            }
            if (commands == Commands.GET_PIR_COUNTS) {
                // The PIR count is a single byte after status.
                addCommandDataModel(list, "PIR Counts", String.valueOf(reader.read()), status, commands);
            }
            if (commands == Commands.GET_LORA_TAG_CONFIGURATION) {
                try {
                    // The sub-command byte selects which LoRa settings follow. Any read failure is
                    // logged, and entries added before the failure are kept.
                    int subCommand = reader.read();
                    if (subCommand == 1) {
                        // Sub-command 1 layout: an interval word, two skipped words, then ADR,
                        // message type and activation bytes, then a four-byte device address and a
                        // four-byte network id.
                        addCommandDataModel(list, "LoRa Packet Sending Interval", Integer.toString(reader.readWord()), status, commands);
                        reader.readWord();
                        reader.readWord();
                        addCommandDataModel(list, "ADR", Integer.toString(reader.read()), status, commands);
                        addCommandDataModel(list, "Message Type", Integer.toString(reader.read()), status, commands);
                        addCommandDataModel(list, "Node Activation", Integer.toString(reader.read()), status, commands);
                        byte[] deviceAddress = reader.readByteArray(4);
                        // The device address array goes through Utils.swap4Bytes before hex
                        // encoding. The network id below is encoded directly in reply order.
                        Utils.swap4Bytes(deviceAddress);
                        addCommandDataModel(list, "LoRa Device Address", Utils.bytesToHex(deviceAddress), status, commands);
                        addCommandDataModel(list, "LoRa Network ID", Utils.bytesToHex(reader.readByteArray(4)), status, commands);
                    } else if (subCommand == 2) {
                        // Sub-commands 2 to 5 return two 8-byte EUIs or a single 16-byte key, all
                        // shown as hex strings.
                        addCommandDataModel(list, "Device EUI", Utils.bytesToHex(reader.readByteArray(8)), status, commands);
                        addCommandDataModel(list, "Application EUI", Utils.bytesToHex(reader.readByteArray(8)), status, commands);
                    } else if (subCommand == 3) {
                        addCommandDataModel(list, "Application Session Key", Utils.bytesToHex(reader.readByteArray(16)), status, commands);
                    } else if (subCommand == 4) {
                        addCommandDataModel(list, "Network Session Key", Utils.bytesToHex(reader.readByteArray(16)), status, commands);
                    } else if (subCommand == 5) {
                        addCommandDataModel(list, "Application Key", Utils.bytesToHex(reader.readByteArray(16)), status, commands);
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
            // The request's second byte is the parameter type and its third the parameter id; the
            // first is skipped. Type 1 values are numbers, type 2 are door-opening and cut values,
            // and type 3 is 19 bytes of text. A status other than 1 takes one of the branches
            // further down.
            if (commands == Commands.READ_FCR_PARAMETERS) {
                try {
                    if (status == 1) {
                        BinaryReader requestReader = new BinaryReader(data.getRequestData());
                        requestReader.read();
                        int parameterType = requestReader.read();
                        int parameterId = requestReader.read();
                        if (parameterType == 1) {
                            float value;
                            // these parameters are raw values, the rest are sent in tenths
                            if ((parameterId >= 20 && parameterId <= 39) || (parameterId >= 43 && parameterId <= 47)) {
                                // The result is stored in a float either way. So id 43 with a raw
                                // 25 shows "25.0", while id 15 with the same raw 25 shows "2.5".
                                // Ids 40 to 42 fall outside both ranges and are divided by ten.
                                value = reader.readTwoByteShort();
                            } else {
                                value = reader.readTwoByteShort() / 10.0F;
                            }
                            // Each id maps to one title. Ids 0, 7 to 12, 19 and anything above 47
                            // still consume the two-byte value but add no entry.
                            if (parameterId == 1) {
                                addCommandDataModel(list, "ftb_set_point_normal_mode", String.valueOf(value), status, commands);
                            } else if (parameterId == 2) {
                                addCommandDataModel(list, "ftb_differential_normal_mode", String.valueOf(value), status, commands);
                            } else if (parameterId == 3) {
                                addCommandDataModel(list, "ftb_set_point_eco_mode", String.valueOf(value), status, commands);
                            } else if (parameterId == 4) {
                                addCommandDataModel(list, "ftb_differential_eco_mode", String.valueOf(value), status, commands);
                            } else if (parameterId == 5) {
                                addCommandDataModel(list, "fcr_offset_value", String.valueOf(value), status, commands);
                            } else if (parameterId == 6) {
                                addCommandDataModel(list, "fcr_door_closure", String.valueOf(value), status, commands);
                            } else if (parameterId == 13) {
                                addCommandDataModel(list, "Defrost Start Time", String.valueOf(value), status, commands);
                            } else if (parameterId == 14) {
                                addCommandDataModel(list, "Defrost End Time", String.valueOf(value), status, commands);
                            } else if (parameterId == 15) {
                                addCommandDataModel(list, "Cut-in Value in Normal Mode", String.valueOf(value), status, commands);
                            } else if (parameterId == 16) {
                                addCommandDataModel(list, "Cut-Out Value in Normal Mode", String.valueOf(value), status, commands);
                            } else if (parameterId == 17) {
                                addCommandDataModel(list, "Cut-in Value in ECO Mode", String.valueOf(value), status, commands);
                            } else if (parameterId == 18) {
                                addCommandDataModel(list, "Cut-Out Value in ECO Mode", String.valueOf(value), status, commands);
                            } else if (parameterId == 20) {
                                addCommandDataModel(list, "RL2OpCmpOn", String.valueOf(value), status, commands);
                            } else if (parameterId == 21) {
                                addCommandDataModel(list, "RL2OnTmCmpOn", String.valueOf(value), status, commands);
                            } else if (parameterId == 22) {
                                addCommandDataModel(list, "RL2OfTmCmpOn", String.valueOf(value), status, commands);
                            } else if (parameterId == 23) {
                                addCommandDataModel(list, "RL2OpCmpOf", String.valueOf(value), status, commands);
                            } else if (parameterId == 24) {
                                addCommandDataModel(list, "RL2OnTmCmpOf", String.valueOf(value), status, commands);
                            } else if (parameterId == 25) {
                                addCommandDataModel(list, "RL2OfTmCmpOf", String.valueOf(value), status, commands);
                            } else if (parameterId == 26) {
                                addCommandDataModel(list, "RL2OpDef", String.valueOf(value), status, commands);
                            } else if (parameterId == 27) {
                                addCommandDataModel(list, "RL2OnTmDef", String.valueOf(value), status, commands);
                            } else if (parameterId == 28) {
                                addCommandDataModel(list, "RL2OfTmDef", String.valueOf(value), status, commands);
                            } else if (parameterId == 29) {
                                addCommandDataModel(list, "RL3OpCmpOn", String.valueOf(value), status, commands);
                            } else if (parameterId == 30) {
                                addCommandDataModel(list, "RL3OnTmCmpOn", String.valueOf(value), status, commands);
                            } else if (parameterId == 31) {
                                addCommandDataModel(list, "RL3OfTmCmpOn", String.valueOf(value), status, commands);
                            } else if (parameterId == 32) {
                                addCommandDataModel(list, "RL3OpCmpOf", String.valueOf(value), status, commands);
                            } else if (parameterId == 33) {
                                addCommandDataModel(list, "RL3OnTmCmpOf", String.valueOf(value), status, commands);
                            } else if (parameterId == 34) {
                                addCommandDataModel(list, "RL3OfTmCmpOf", String.valueOf(value), status, commands);
                            } else if (parameterId == 35) {
                                addCommandDataModel(list, "RL3OpDef", String.valueOf(value), status, commands);
                            } else if (parameterId == 36) {
                                addCommandDataModel(list, "RL3OnTmDef", String.valueOf(value), status, commands);
                            } else if (parameterId == 37) {
                                addCommandDataModel(list, "RL3OfTmDef", String.valueOf(value), status, commands);
                            } else if (parameterId == 38) {
                                addCommandDataModel(list, "dtt", String.valueOf(value), status, commands);
                            } else if (parameterId == 39) {
                                addCommandDataModel(list, "mdd", String.valueOf(value), status, commands);
                            } else if (parameterId == 40) {
                                addCommandDataModel(list, "dbc", String.valueOf(value), status, commands);
                            } else if (parameterId == 41) {
                                addCommandDataModel(list, "dsp", String.valueOf(value), status, commands);
                            } else if (parameterId == 42) {
                                addCommandDataModel(list, "dep", String.valueOf(value), status, commands);
                            } else if (parameterId == 43) {
                                addCommandDataModel(list, "epd", String.valueOf(value), status, commands);
                            } else if (parameterId == 44) {
                                addCommandDataModel(list, "DrO", String.valueOf(value), status, commands);
                            } else if (parameterId == 45) {
                                addCommandDataModel(list, "ESa", String.valueOf(value), status, commands);
                            } else if (parameterId == 46) {
                                addCommandDataModel(list, "ESn", String.valueOf(value), status, commands);
                            } else if (parameterId == 47) {
                                addCommandDataModel(list, "nrn", String.valueOf(value), status, commands);
                            }
                        } else if (parameterType == 3) {
                            // The 19 bytes are decoded as UTF-8 without trimming, so any padding
                            // zero bytes stay in the value as NUL characters. Ids 1 to 6 choose
                            // the title, and other ids add nothing.
                            String text = new String(reader.readByteArray(19), StandardCharsets.UTF_8);
                            if (parameterId == 1) {
                                addCommandDataModel(list, "fcr_firmware_version", text, status, commands);
                            } else if (parameterId == 2) {
                                addCommandDataModel(list, "fcr_gui_version", text, status, commands);
                            } else if (parameterId == 3) {
                                addCommandDataModel(list, "fcr_device_type", text, status, commands);
                            } else if (parameterId == 4) {
                                addCommandDataModel(list, "fcr_customer_id", text, status, commands);
                            } else if (parameterId == 5) {
                                addCommandDataModel(list, "fcr_firmware_date", text, status, commands);
                            } else if (parameterId == 6) {
                                addCommandDataModel(list, "fcr_firmware_time", text, status, commands);
                            }
                        } else if (parameterType == 2) {
                            // Within type 2, ids 5 and 6 are read with readWord, while 7 and 8 use
                            // readTwoByteShort.
                            if (parameterId == 5) {
                                addCommandDataModel(list, "fcr_door_opening_msb", String.valueOf(reader.readWord()), status, commands);
                            } else if (parameterId == 6) {
                                addCommandDataModel(list, "fcr_door_opening_lsb", String.valueOf(reader.readWord()), status, commands);
                            } else if (parameterId == 7) {
                                addCommandDataModel(list, "fcr_current_cut_in_value", String.valueOf(reader.readTwoByteShort()), status, commands);
                            } else if (parameterId == 8) {
                                addCommandDataModel(list, "fcr_current_cut_out_value", String.valueOf(reader.readTwoByteShort()), status, commands);
                            }
                        }
                    } else if (status == 2) {
                        // Because this command skipped the shared Status entry at the top, status
                        // 2 is the only failure that adds the failure-code text. It reads the next
                        // byte as that code.
                        addCommandDataModel(list, "Status", status == 1 ? "Success" : Utils.ShowPasswordFailedAction(TAG, reader.read()), status, commands);
                    } else if (status == 4) {
                        // Status 4 gets its own label with no value, and no further bytes are
                        // read.
                        addCommandDataModel(list, "parameter_not_supported", "", status, commands);
                    } else {
                        // In this branch the status is never 1, 2 or 4, so only statuses 0 and 3
                        // reach the "N/A" entries for door-opening parameters 5 and 6 of type 2.
                        // Every other combination adds nothing.
                        BinaryReader requestReader = new BinaryReader(data.getRequestData());
                        requestReader.read();
                        int parameterType = requestReader.read();
                        int parameterId = requestReader.read();
                        if (parameterType == 2) {
                            if (parameterId == 5) {
                                if (status == 0 || status == 2 || status == 3 || status == 4) {
                                    addCommandDataModel(list, "fcr_door_opening_msb", "N/A", status, commands);
                                }
                            } else if (parameterId == 6 && (status == 0 || status == 2 || status == 3 || status == 4)) {
                                addCommandDataModel(list, "fcr_door_opening_lsb", "N/A", status, commands);
                            }
                        }
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
            // The three event-fetch commands report only the event total, read as a word after
            // status, and log it at QA level.
            if (commands == Commands.FETCH_DATA || commands == Commands.READ_AVAILABLE_UNREAD_EVENT || commands == Commands.READ_OLDEST_N_EVENT) {
                long totalEvents = reader.readWord();
                MyBugfender.Log.d(TAG, "getCommandResponds: Command : " + commands.name() + " TotalEvent : " + totalEvents + " isSuccess : " + status, MyBugfender.LogType.QA);
                addCommandDataModel(list, "Total event", Long.toString(totalEvents), status, commands);
            }
            if (commands == Commands.READ_FFA_PARAMETER) {
                // Adds a marker entry with an empty value; the reply body is not read for this
                // command.
                addCommandDataModel(list, "ffa_parameter_raw_data", "", status, commands);
            }
            if (commands == Commands.READ_DIAGNOSTIC_EVENT_INTERVAL) {
                // The interval is a word after status, turned into text through Long.toString.
                addCommandDataModel(list, "diagnostic_event_interval", Long.toString(reader.readWord()), status, commands);
            }
            if (commands == Commands.READ_BATTERY_MODE_TIMEOUT) {
                // The timeout is a word after status, decoded the same way as the diagnostic
                // interval above.
                addCommandDataModel(list, "battery_mode_timeout", Long.toString(reader.readWord()), status, commands);
            }
            // Runs only on success. The log type is the second request byte, and types 2 and 3
            // pick the title for the single value byte.
            if (commands == Commands.GET_CHANGE_LOG && status == 1) {
                BinaryReader requestReader = new BinaryReader(data.getRequestData());
                requestReader.read();
                int logType = requestReader.read();
                if (logType == 2) {
                    addCommandDataModel(list, "operation_change_log_value", String.valueOf(reader.read()), status, commands);
                } else if (logType == 3) {
                    addCommandDataModel(list, "relay_change_log_value", String.valueOf(reader.read()), status, commands);
                }
            }
            if (commands == Commands.SET_CHANGE_LOG && status == 1) {
                // Here the log type is the first request byte, not the second as in
                // GET_CHANGE_LOG. The entry only confirms the write and carries no value.
                int logType = new BinaryReader(data.getRequestData()).read();
                if (logType == 2) {
                    addCommandDataModel(list, "operation_change_log_value", "", status, commands);
                } else if (logType == 3) {
                    addCommandDataModel(list, "relay_change_log_value", "", status, commands);
                }
            }
            // On success, the sub-command byte comes first, then an 18-byte serial decoded as
            // US-ASCII. trim() removes spaces and control characters, including padding zero
            // bytes, from both ends. A failed read or decode is logged, and the sub-command entry
            // stays.
            if (commands == Commands.READ_ASSOCIATION_PARAMETER && status == 1) {
                addCommandDataModel(list, "Sub Command ID", String.valueOf(reader.read()), status, commands);
                try {
                    String coolerSerial = new String(reader.readByteArray(18), "US-ASCII").trim();
                    MyBugfender.Log.d(TAG, " Cooler SN => " + coolerSerial, MyBugfender.LogType.QA);
                    addCommandDataModel(list, "Cooler SN", coolerSerial, status, commands);
                } catch (IOException e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
            if (commands == Commands.READ_GYROSCOPE_DATA) {
                // The whole fixed block is read before anything is added: four words, seven bytes,
                // one ignored byte, then a three-byte interval. Entries are added afterwards with
                // the interval last, so their order is independent of the read order.
                long triggerAngleOne = reader.readWord();
                long triggerAngleTwo = reader.readWord();
                long doorOpenAngleOne = reader.readWord();
                long doorOpenAngleTwo = reader.readWord();
                int triggerDelta = reader.read();
                int imageCaptureMode = reader.read();
                int camSequence = reader.read();
                int doorOpenCount = reader.read();
                int currentDoorOpenCount = reader.read();
                int imageCaptureEnableOption = reader.read();
                int imageCapturePerTimeSlot = reader.read();
                reader.read();
                int imageCaptureInterval = reader.readThreeBytes();
                addCommandDataModel(list, "angle_1_door_open_image_trigger", Long.toString(triggerAngleOne), status, commands);
                addCommandDataModel(list, "angle_2_door_open_image_trigger", Long.toString(triggerAngleTwo), status, commands);
                addCommandDataModel(list, "door_open_angle_1", Long.toString(doorOpenAngleOne), status, commands);
                addCommandDataModel(list, "door_open_angle_2", Long.toString(doorOpenAngleTwo), status, commands);
                addCommandDataModel(list, "trigger_delta", Integer.toString(triggerDelta), status, commands);
                addCommandDataModel(list, "image_capture_mode", Integer.toString(imageCaptureMode), status, commands);
                addCommandDataModel(list, "cam_sequence", Integer.toString(camSequence), status, commands);
                addCommandDataModel(list, "door_open_count", Integer.toString(doorOpenCount), status, commands);
                addCommandDataModel(list, "current_door_open_count", Integer.toString(currentDoorOpenCount), status, commands);
                addCommandDataModel(list, "image_capture_enable_option", Integer.toString(imageCaptureEnableOption), status, commands);
                addCommandDataModel(list, "image_capture_per_time_slot", Integer.toString(imageCapturePerTimeSlot), status, commands);
                addCommandDataModel(list, "Image Capture Interval", Integer.toString(imageCaptureInterval), status, commands);
            }
            if (commands == Commands.GET_IMAGE_CAPTURE_COUNT) {
                // The image capture count is a single byte after status.
                addCommandDataModel(list, "Image Capture Count", Integer.toString(reader.read()), status, commands);
            }
            if (commands == Commands.FIRMWARE_DETAIL) {
                // The device and STM firmware each arrive as a major byte followed by a minor
                // byte, and are formatted by Utils.getDeviceFirmware.
                int firmwareMajor = reader.read();
                int firmwareMinor = reader.read();
                int stmMajor = reader.read();
                int stmMinor = reader.read();
                addCommandDataModel(list, "firmware", Utils.getDeviceFirmware(firmwareMajor, firmwareMinor), status, commands);
                // The STM entry is added only if either part is non-zero. Bytes 0 and 0 leave it
                // out, while 0 and 1 include it.
                if (stmMajor > 0 || stmMinor > 0) {
                    addCommandDataModel(list, "stm_firmware", Utils.getDeviceFirmware(stmMajor, stmMinor), status, commands);
                }
            }
            if (commands == Commands.GET_DFU_MACADDRESS) {
                try {
                    // On success, the six-byte MAC is formatted and upper-cased. On failure,
                    // another byte is read as an error code; since a failed status already
                    // consumed one byte above, that code is the third reply byte.
                    if (status == 1) {
                        addCommandDataModel(list, "BLE MACAddress", Utils.getMacFormat(reader.readByteArray(6)).toUpperCase(), status, commands);
                    } else {
                        addCommandDataModel(list, "ErrorCode", String.valueOf(reader.read()), status, commands);
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
            if (commands == Commands.GET_WIFI_SSID_PASSWORD) {
                try {
                    // One byte after the parameter id is skipped, and then all remaining bytes are
                    // the value.
                    int parameterId = reader.read();
                    reader.read();
                    if (parameterId == 15) {
                        // The SSID is read as a string covering every remaining byte, however many
                        // bytes that is.
                        addCommandDataModel(list, "Wifi ssid", reader.readString(reader.available()), status, commands);
                    } else if (parameterId == 16) {
                        // The password is hex-encoded from all remaining bytes. Only its length is
                        // logged, and only in debug mode.
                        String password = Utils.bytesToHex(reader.readByteArray(reader.available()));
                        if (SDKInsigma.isDebug()) {
                            MyBugfender.Log.e(TAG, "Wifi Raw Pass length: " + password.length(), MyBugfender.LogType.NONE);
                        }
                        addCommandDataModel(list, "Wifi Password", password, status, commands);
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
            if (commands == Commands.SET_WIFI_SSID_PASSWORD) {
                try {
                    // The entry value is the status number as text, so success can be read from
                    // the data string as well as from the status field. Ids other than 15, 16 and
                    // 27 add nothing.
                    int parameterId = reader.read();
                    if (parameterId == 15) {
                        addCommandDataModel(list, "Wifi ssid", "" + status, status, commands);
                    } else if (parameterId == 16) {
                        addCommandDataModel(list, "Wifi Password", "" + status, status, commands);
                    } else if (parameterId == 27) {
                        addCommandDataModel(list, "Door Status", "" + status, status, commands);
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
            if (commands == Commands.GET_SMART_HUB_WIFI_BLE_MAC) {
                try {
                    // The BLE MAC is added only when the byte after status is 17. It is encoded
                    // with Utils.bytesToHex rather than Utils.getMacFormat as in
                    // GET_DFU_MACADDRESS.
                    if (reader.read() == 17) {
                        addCommandDataModel(list, "BLE MACAddress", Utils.bytesToHex(reader.readByteArray(6)), status, commands);
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
            if (commands == Commands.READ_CAMERA_SETTING || commands == Commands.READ_CAMERA2_SETTING) {
                // Both camera commands share one layout: three bytes, shutter speed through
                // readWordReverse, four bytes, capture delay through readWordReverse, then drive.
                // All fields are read before any entry is added.
                int brightness = reader.read();
                int contrast = reader.read();
                int saturation = reader.read();
                int shutterSpeed = reader.readWordReverse();
                int cameraQuality = reader.read();
                int effect = reader.read();
                int lightMode = reader.read();
                int cameraClock = reader.read();
                int captureDelay = reader.readWordReverse();
                int drive = reader.read();
                addCommandDataModel(list, "brightness", Integer.toString(brightness), status, commands);
                addCommandDataModel(list, "contrast", Integer.toString(contrast), status, commands);
                addCommandDataModel(list, "saturation", Integer.toString(saturation), status, commands);
                addCommandDataModel(list, "shutter_speed", Integer.toString(shutterSpeed), status, commands);
                addCommandDataModel(list, "camera_quality", Integer.toString(cameraQuality), status, commands);
                addCommandDataModel(list, "effect", Integer.toString(effect), status, commands);
                addCommandDataModel(list, "light_mode", Integer.toString(lightMode), status, commands);
                addCommandDataModel(list, "camera_clock", Integer.toString(cameraClock), status, commands);
                addCommandDataModel(list, "cdly", Integer.toString(captureDelay), status, commands);
                addCommandDataModel(list, "Drive", Integer.toString(drive), status, commands);
            }
            if (commands == Commands.READ_CAMERA_SLOT_CONFIG) {
                // The sub-command byte picks the layout: 15 is settings for the camera named in
                // the request, 16 is open-time slots, 17 is close-time slots, and any other value
                // is settings for a camera and slot taken from the request.
                int subCommand = reader.read();
                BinaryReader requestReader = new BinaryReader(data.getRequestData());
                if (subCommand == 15) {
                    // The current camera is the third request byte, fetched by getCurrentCamera
                    // with its own reader.
                    int currentCamera = getCurrentCamera(data.getRequestData());
                    int brightness = reader.read();
                    int contrast = reader.read();
                    int saturation = reader.read();
                    int shutterSpeed = reader.readWordReverse();
                    int cameraQuality = reader.read();
                    int effect = reader.read();
                    int lightMode = reader.read();
                    int cameraClock = reader.read();
                    int captureDelay = reader.readWordReverse();
                    int drive = reader.read();
                    addCommandDataModel(list, "current camera", Integer.toString(currentCamera), status, commands);
                    addCommandDataModel(list, "brightness", Integer.toString(brightness), status, commands);
                    addCommandDataModel(list, "contrast", Integer.toString(contrast), status, commands);
                    addCommandDataModel(list, "contrast", Integer.toString(contrast), status, commands);
                    addCommandDataModel(list, "saturation", Integer.toString(saturation), status, commands);
                    addCommandDataModel(list, "shutter_speed", Integer.toString(shutterSpeed), status, commands);
                    addCommandDataModel(list, "camera_quality", Integer.toString(cameraQuality), status, commands);
                    addCommandDataModel(list, "effect", Integer.toString(effect), status, commands);
                    addCommandDataModel(list, "light_mode", Integer.toString(lightMode), status, commands);
                    addCommandDataModel(list, "camera_clock", Integer.toString(cameraClock), status, commands);
                    addCommandDataModel(list, "cdly", Integer.toString(captureDelay), status, commands);
                    addCommandDataModel(list, "Drive", Integer.toString(drive), status, commands);
                } else if (subCommand == 16) {
                    // Three slots each carry a start hour and minute and a stop hour and minute.
                    // Values under 10 get a leading zero, so 7 and 5 become "07:05", while larger
                    // values such as 255 print unchanged.
                    int slotOneStartHourValue = reader.read();
                    int slotOneStartMinuteValue = reader.read();
                    String slotOneStartHour = slotOneStartHourValue < 10 ? "0" + slotOneStartHourValue : String.valueOf(slotOneStartHourValue);
                    String slotOneStartMinute = slotOneStartMinuteValue < 10 ? "0" + slotOneStartMinuteValue : String.valueOf(slotOneStartMinuteValue);
                    int slotOneStopHourValue = reader.read();
                    int slotOneStopMinuteValue = reader.read();
                    String slotOneStopHour = slotOneStopHourValue < 10 ? "0" + slotOneStopHourValue : String.valueOf(slotOneStopHourValue);
                    String slotOneStopMinute = slotOneStopMinuteValue < 10 ? "0" + slotOneStopMinuteValue : String.valueOf(slotOneStopMinuteValue);
                    int slotTwoStartHourValue = reader.read();
                    int slotTwoStartMinuteValue = reader.read();
                    String slotTwoStartHour = slotTwoStartHourValue < 10 ? "0" + slotTwoStartHourValue : String.valueOf(slotTwoStartHourValue);
                    String slotTwoStartMinute = slotTwoStartMinuteValue < 10 ? "0" + slotTwoStartMinuteValue : String.valueOf(slotTwoStartMinuteValue);
                    int slotTwoStopHourValue = reader.read();
                    int slotTwoStopMinuteValue = reader.read();
                    String slotTwoStopHour = slotTwoStopHourValue < 10 ? "0" + slotTwoStopHourValue : String.valueOf(slotTwoStopHourValue);
                    String slotTwoStopMinute = slotTwoStopMinuteValue < 10 ? "0" + slotTwoStopMinuteValue : String.valueOf(slotTwoStopMinuteValue);
                    int slotThreeStartHourValue = reader.read();
                    int slotThreeStartMinuteValue = reader.read();
                    String slotThreeStartHour = slotThreeStartHourValue < 10 ? "0" + slotThreeStartHourValue : String.valueOf(slotThreeStartHourValue);
                    String slotThreeStartMinute = slotThreeStartMinuteValue < 10 ? "0" + slotThreeStartMinuteValue : String.valueOf(slotThreeStartMinuteValue);
                    int slotThreeStopHourValue = reader.read();
                    int slotThreeStopMinuteValue = reader.read();
                    String slotThreeStopHour = slotThreeStopHourValue < 10 ? "0" + slotThreeStopHourValue : String.valueOf(slotThreeStopHourValue);
                    String slotThreeStopMinute = slotThreeStopMinuteValue < 10 ? "0" + slotThreeStopMinuteValue : String.valueOf(slotThreeStopMinuteValue);
                    Log.d(TAG, "getCommandResponds: KEY_DOOR_OPEN_SLOT_ONE_START_HOUR_MINUTE =>" + slotOneStartHour + ":" + slotOneStartMinute);
                    Log.d(TAG, "getCommandResponds: KEY_DOOR_OPEN_SLOT_ONE_STOP_HOUR_MINUTE =>" + slotOneStopHour + ":" + slotOneStopMinute);
                    addCommandDataModel(list, "key_door_open_slot_one_start_hour_minute", slotOneStartHour + ":" + slotOneStartMinute, status, commands);
                    addCommandDataModel(list, "key_door_open_slot_one_stop_hour_minute", slotOneStopHour + ":" + slotOneStopMinute, status, commands);
                    Log.d(TAG, "getCommandResponds: KEY_DOOR_OPEN_SLOT_TWO_START_HOUR_MINUTE =>" + slotTwoStartHour + ":" + slotTwoStartMinute);
                    Log.d(TAG, "getCommandResponds: KEY_DOOR_OPEN_SLOT_TWO_STOP_HOUR_MINUTE =>" + slotTwoStopHour + ":" + slotTwoStopMinute);
                    addCommandDataModel(list, "key_door_open_slot_two_start_hour_minute", slotTwoStartHour + ":" + slotTwoStartMinute, status, commands);
                    addCommandDataModel(list, "key_door_open_slot_two_stop_hour_minute", slotTwoStopHour + ":" + slotTwoStopMinute, status, commands);
                    Log.d(TAG, "getCommandResponds: KEY_DOOR_OPEN_SLOT_THREE_START_HOUR_MINUTE =>" + slotThreeStartHour + ":" + slotThreeStartMinute);
                    Log.d(TAG, "getCommandResponds: KEY_DOOR_OPEN_SLOT_THREE_STOP_HOUR_MINUTE =>" + slotThreeStopHour + ":" + slotThreeStopMinute);
                    addCommandDataModel(list, "key_door_open_slot_three_start_hour_minute", slotThreeStartHour + ":" + slotThreeStartMinute, status, commands);
                    addCommandDataModel(list, "key_door_open_slot_three_stop_hour_minute", slotThreeStopHour + ":" + slotThreeStopMinute, status, commands);
                    // one bit per weekday, bit 0 is Sunday
                    byte weekDays = reader.readByte();
                    Log.d(TAG, "getCommandResponds: weekDays => " + (int) weekDays);
                    String sunday = BinaryReader.isBitSet(weekDays, 0) ? "On" : "Off";
                    String monday = BinaryReader.isBitSet(weekDays, 1) ? "On" : "Off";
                    String tuesday = BinaryReader.isBitSet(weekDays, 2) ? "On" : "Off";
                    String wednesday = BinaryReader.isBitSet(weekDays, 3) ? "On" : "Off";
                    String thursday = BinaryReader.isBitSet(weekDays, 4) ? "On" : "Off";
                    String friday = BinaryReader.isBitSet(weekDays, 5) ? "On" : "Off";
                    String saturday = BinaryReader.isBitSet(weekDays, 6) ? "On" : "Off";
                    // key_open_all_day is "On" only when bits 0 to 6 are all set; bit 7 is
                    // ignored. So 0x7F and 0xFF both give "On", while 0x3F gives "Off".
                    String allDays = sunday.equalsIgnoreCase("On") && monday.equalsIgnoreCase("On") && tuesday.equalsIgnoreCase("On")
                            && wednesday.equalsIgnoreCase("On") && thursday.equalsIgnoreCase("On") && friday.equalsIgnoreCase("On")
                            && saturday.equalsIgnoreCase("On") ? "On" : "Off";
                    addCommandDataModel(list, "key_open_sunday", sunday, status, commands);
                    addCommandDataModel(list, "key_open_monday", monday, status, commands);
                    addCommandDataModel(list, "key_open_tuesday", tuesday, status, commands);
                    addCommandDataModel(list, "key_open_wednesday", wednesday, status, commands);
                    addCommandDataModel(list, "key_open_thursday", thursday, status, commands);
                    addCommandDataModel(list, "key_open_friday", friday, status, commands);
                    addCommandDataModel(list, "key_open_saturday", saturday, status, commands);
                    addCommandDataModel(list, "key_open_all_day", allDays, status, commands);
                    // Per-slot image counts follow the weekday byte. They are followed by a byte
                    // whose bits 0 to 2 enable slots one to three.
                    int imageCountSlotOne = reader.read();
                    int imageCountSlotTwo = reader.read();
                    int imageCountSlotThree = reader.read();
                    addCommandDataModel(list, "key_image_count_slot_one", String.valueOf(imageCountSlotOne), status, commands);
                    addCommandDataModel(list, "key_image_count_slot_two", String.valueOf(imageCountSlotTwo), status, commands);
                    addCommandDataModel(list, "key_image_count_slot_three", String.valueOf(imageCountSlotThree), status, commands);
                    byte slotStatus = reader.readByte();
                    String slotOneStatus = BinaryReader.isBitSet(slotStatus, 0) ? "On" : "Off";
                    String slotTwoStatus = BinaryReader.isBitSet(slotStatus, 1) ? "On" : "Off";
                    String slotThreeStatus = BinaryReader.isBitSet(slotStatus, 2) ? "On" : "Off";
                    addCommandDataModel(list, "key_door_open_slot_one_status", slotOneStatus, status, commands);
                    addCommandDataModel(list, "key_door_open_slot_two_status", slotTwoStatus, status, commands);
                    addCommandDataModel(list, "key_door_open_slot_three_status", slotThreeStatus, status, commands);
                } else if (subCommand == 17) {
                    // The close schedule has a single time per slot. It then uses the same weekday
                    // bitmask and slot-status byte as the open schedule, reported under close
                    // titles.
                    int slotOneHourValue = reader.read();
                    int slotOneMinuteValue = reader.read();
                    String slotOneHour = slotOneHourValue < 10 ? "0" + slotOneHourValue : String.valueOf(slotOneHourValue);
                    String slotOneMinute = slotOneMinuteValue < 10 ? "0" + slotOneMinuteValue : String.valueOf(slotOneMinuteValue);
                    int slotTwoHourValue = reader.read();
                    int slotTwoMinuteValue = reader.read();
                    String slotTwoHour = slotTwoHourValue < 10 ? "0" + slotTwoHourValue : String.valueOf(slotTwoHourValue);
                    String slotTwoMinute = slotTwoMinuteValue < 10 ? "0" + slotTwoMinuteValue : String.valueOf(slotTwoMinuteValue);
                    int slotThreeHourValue = reader.read();
                    int slotThreeMinuteValue = reader.read();
                    String slotThreeHour = slotThreeHourValue < 10 ? "0" + slotThreeHourValue : String.valueOf(slotThreeHourValue);
                    String slotThreeMinute = slotThreeMinuteValue < 10 ? "0" + slotThreeMinuteValue : String.valueOf(slotThreeMinuteValue);
                    addCommandDataModel(list, "key_door_close_slot_one_start_hour_minute", slotOneHour + ":" + slotOneMinute, status, commands);
                    addCommandDataModel(list, "key_door_close_slot_two_start_hour_minute", slotTwoHour + ":" + slotTwoMinute, status, commands);
                    addCommandDataModel(list, "key_door_close_slot_three_start_hour_minute", slotThreeHour + ":" + slotThreeMinute, status, commands);
                    byte weekDays = reader.readByte();
                    String sunday = BinaryReader.isBitSet(weekDays, 0) ? "On" : "Off";
                    String monday = BinaryReader.isBitSet(weekDays, 1) ? "On" : "Off";
                    String tuesday = BinaryReader.isBitSet(weekDays, 2) ? "On" : "Off";
                    String wednesday = BinaryReader.isBitSet(weekDays, 3) ? "On" : "Off";
                    String thursday = BinaryReader.isBitSet(weekDays, 4) ? "On" : "Off";
                    String friday = BinaryReader.isBitSet(weekDays, 5) ? "On" : "Off";
                    String saturday = BinaryReader.isBitSet(weekDays, 6) ? "On" : "Off";
                    String allDays = sunday.equalsIgnoreCase("On") && monday.equalsIgnoreCase("On") && tuesday.equalsIgnoreCase("On")
                            && wednesday.equalsIgnoreCase("On") && thursday.equalsIgnoreCase("On") && friday.equalsIgnoreCase("On")
                            && saturday.equalsIgnoreCase("On") ? "On" : "Off";
                    addCommandDataModel(list, "key_close_sunday", sunday, status, commands);
                    addCommandDataModel(list, "key_close_monday", monday, status, commands);
                    addCommandDataModel(list, "key_close_tuesday", tuesday, status, commands);
                    addCommandDataModel(list, "key_close_wednesday", wednesday, status, commands);
                    addCommandDataModel(list, "key_close_thursday", thursday, status, commands);
                    addCommandDataModel(list, "key_close_friday", friday, status, commands);
                    addCommandDataModel(list, "key_close_saturday", saturday, status, commands);
                    addCommandDataModel(list, "key_close_all_day", allDays, status, commands);
                    byte slotStatus = reader.readByte();
                    String slotOneStatus = BinaryReader.isBitSet(slotStatus, 0) ? "On" : "Off";
                    String slotTwoStatus = BinaryReader.isBitSet(slotStatus, 1) ? "On" : "Off";
                    String slotThreeStatus = BinaryReader.isBitSet(slotStatus, 2) ? "On" : "Off";
                    addCommandDataModel(list, "key_door_close_slot_one_status", slotOneStatus, status, commands);
                    addCommandDataModel(list, "key_door_close_slot_two_status", slotTwoStatus, status, commands);
                    addCommandDataModel(list, "key_door_close_slot_three_status", slotThreeStatus, status, commands);
                } else {
                    // The request holds the camera and slot as its third and fourth bytes. The
                    // reply body then follows the same layout as the camera settings commands.
                    requestReader.read();
                    requestReader.read();
                    int camera = requestReader.read();
                    int slot = requestReader.read();
                    int brightness = reader.read();
                    int contrast = reader.read();
                    int saturation = reader.read();
                    int shutterSpeed = reader.readWordReverse();
                    int cameraQuality = reader.read();
                    int effect = reader.read();
                    int lightMode = reader.read();
                    int cameraClock = reader.read();
                    int captureDelay = reader.readWordReverse();
                    int drive = reader.read();
                    addCommandDataModel(list, "Slot", String.valueOf(slot), status, commands);
                    addCommandDataModel(list, "Camera", String.valueOf(camera), status, commands);
                    addCommandDataModel(list, "brightness", Integer.toString(brightness), status, commands);
                    addCommandDataModel(list, "contrast", Integer.toString(contrast), status, commands);
                    addCommandDataModel(list, "contrast", Integer.toString(contrast), status, commands);
                    addCommandDataModel(list, "saturation", Integer.toString(saturation), status, commands);
                    addCommandDataModel(list, "shutter_speed", Integer.toString(shutterSpeed), status, commands);
                    addCommandDataModel(list, "camera_quality", Integer.toString(cameraQuality), status, commands);
                    addCommandDataModel(list, "effect", Integer.toString(effect), status, commands);
                    addCommandDataModel(list, "light_mode", Integer.toString(lightMode), status, commands);
                    addCommandDataModel(list, "camera_clock", Integer.toString(cameraClock), status, commands);
                    addCommandDataModel(list, "cdly", Integer.toString(captureDelay), status, commands);
                    addCommandDataModel(list, "Drive", Integer.toString(drive), status, commands);
                }
            }
            if (commands == Commands.READ_IMAGE_FILE_TABLE) {
                // The total is read with readWordReverse straight after status, before the table
                // header.
                addCommandDataModel(list, "Total event", Long.toString(reader.readWordReverse()), status, commands);
                try {
                    // skip the table header, whose size depends on the device
                    if (extendedHeader) {
                        // The header skip sits in a try. If it fails, the error is logged and
                        // parsing continues from wherever the reader stopped.
                        reader.readByteArray(241);
                        reader.readInt32BE();
                    } else {
                        reader.readByteArray(17);
                        reader.readByteArray(4);
                        reader.readInt32BE();
                    }
                } catch (IOException e) {
                    MyBugfender.Log.e(TAG, e);
                }
                // After the header come the image count and one ignored int. Then each image has
                // an entry, numbered from 1 up to the count.
                long imageCount = reader.readInt32BE();
                reader.readInt32BE();
                for (int imageNumber = 1; imageNumber <= imageCount; imageNumber++) {
                    // An entry with status 0 takes only its status int. A non-zero entry is
                    // followed by an ignored int, the file size and the sequence number. The
                    // status is shown as the character with that code, so 65 becomes "A".
                    int imageStatus = reader.readInt32BE();
                    if (imageStatus != 0) {
                        addCommandDataModel(list, "image_number", Integer.toString(imageNumber), status, commands);
                        addCommandDataModel(list, "image_status", Character.toString((char) imageStatus), status, commands);
                        reader.readInt32BE();
                        addCommandDataModel(list, "image_file_size", Integer.toString(reader.readInt32BE()), status, commands);
                        addCommandDataModel(list, "image_sequence_number", Integer.toString(reader.readInt32BE()), status, commands);
                    }
                }
            }
            if (commands == Commands.READ_ENERGY_SAVING_VALUE) {
                // Start and end are minute counts, and both being 65535 means no window. Otherwise
                // 90 and 1410 give "01:30-23:30". Only the case where both are 65535 is special,
                // so a single 65535 prints as "1092:15".
                long startMinutes = reader.readWord();
                long endMinutes = reader.readWord();
                String energySaving;
                if (startMinutes == 65535L && endMinutes == 65535L) {
                    energySaving = "--:--";
                } else {
                    int startHour = (int) (startMinutes / 60L);
                    int startMinute = (int) (startMinutes % 60L);
                    int endHour = (int) (endMinutes / 60L);
                    int endMinute = (int) (endMinutes % 60L);
                    energySaving = String.format("%02d", startHour) + ":" + String.format("%02d", startMinute)
                            + "-" + String.format("%02d", endHour) + ":" + String.format("%02d", endMinute);
                }
                addCommandDataModel(list, "data", energySaving, status, commands);
            }
            if (commands == Commands.CURRENT_TIME) {
                // Four readUInt times come first. IceCamAON and IceCamVision replies then carry
                // three per-slot capture counts, which are added before the dates.
                long deviceTime = reader.readUInt();
                long imageOneTime = reader.readUInt();
                long imageTwoTime = reader.readUInt();
                long imageThreeTime = reader.readUInt();
                if (smartDevice != null && smartDevice.getSmartDeviceType() != null && (smartDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON || smartDevice.getSmartDeviceType() == SmartDeviceType.IceCamVision)) {
                    int slotOneCount = reader.read();
                    int slotTwoCount = reader.read();
                    int slotThreeCount = reader.read();
                    addCommandDataModel(list, "image_capture_per_time_slot_1", String.valueOf(slotOneCount), status, commands);
                    addCommandDataModel(list, "image_capture_per_time_slot_2", String.valueOf(slotTwoCount), status, commands);
                    addCommandDataModel(list, "image_capture_per_time_slot_3", String.valueOf(slotThreeCount), status, commands);
                }
                // Dates come from DateUtils.getDate in the default time zone. Non-empty image
                // dates are upper-cased. The first image time is always converted, while the
                // second and third show "--:--" when they equal -1.
                String date = DateUtils.getDate(deviceTime, TimeZone.getDefault());
                String imageOneDate = DateUtils.getDate(imageOneTime, TimeZone.getDefault());
                addCommandDataModel(list, "time_of_device", date, status, commands);
                addCommandDataModel(list, "image_1_enable_date", !TextUtils.isEmpty(imageOneDate) ? imageOneDate.toUpperCase() : "", status, commands);
                if (imageTwoTime == -1L) {
                    addCommandDataModel(list, "image_2_enable_date", "--:--", status, commands);
                } else {
                    String imageTwoDate = DateUtils.getDate(imageTwoTime, TimeZone.getDefault());
                    addCommandDataModel(list, "image_2_enable_date", !TextUtils.isEmpty(imageTwoDate) ? imageTwoDate.toUpperCase() : "", status, commands);
                }
                if (imageThreeTime == -1L) {
                    addCommandDataModel(list, "image_3_enable_date", "--:--", status, commands);
                } else {
                    String imageThreeDate = DateUtils.getDate(imageThreeTime, TimeZone.getDefault());
                    addCommandDataModel(list, "image_3_enable_date", !TextUtils.isEmpty(imageThreeDate) ? imageThreeDate.toUpperCase() : "", status, commands);
                }
            }
            // This block needs more than five reply bytes. A word after status is skipped, and the
            // rest is split into fixed-size records whose size depends on the device type. If the
            // remaining length is not a whole number of records, nothing is added. smartDevice is
            // used here without a null check.
            if (commands == Commands.CURRENT_SENSOR_DATA && response.length > 5) {
                reader.readWord();
                int available = reader.available();
                if (smartDevice.getSmartDeviceType() == SmartDeviceType.StockGateway) {
                    // stock gateway records are 17 bytes long
                    if (available % 17 == 0) {
                        int recordCount = available / 17;
                        // The reads in each loop body define the record size. Changing them
                        // without changing the divisor above misaligns every later record.
                        for (int recordIndex = 0; recordIndex < recordCount; recordIndex++) {
                            addCommandDataModel(list, "Record Type", String.valueOf(reader.read()), status, commands);
                            addCommandDataModel(list, "Event Id", String.valueOf(reader.readWord()), status, commands);
                            addCommandDataModel(list, "Event Time", getCurrentTime(reader.readInt32BE()), status, commands);
                            try {
                                reader.skip(3L);
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                            reader.skip(2L);
                            // The voltage is (byte + 18) / 10, so a raw byte of 12 shows as "3.0".
                            addCommandDataModel(list, "Battery (V)", String.valueOf((reader.read() + 18) / 10.0F), status, commands);
                            reader.skip(2L);
                            addCommandDataModel(list, "Battery (%)", String.valueOf(reader.read()), status, commands);
                            // Bits 0 to 3 are doors 1 to 4, and a set bit means OPEN; for example
                            // 0x05 reports doors 1 and 3 open. The DoorStatus JSON repeats the
                            // same four flags.
                            byte doorBits = reader.readByte();
                            boolean doorOneOpen = isBitSet(doorBits, 0);
                            boolean doorTwoOpen = isBitSet(doorBits, 1);
                            boolean doorThreeOpen = isBitSet(doorBits, 2);
                            boolean doorFourOpen = isBitSet(doorBits, 3);
                            addCommandDataModel(list, "Door 1", doorOneOpen ? "OPEN" : "CLOSE", status, commands);
                            addCommandDataModel(list, "Door 2", doorTwoOpen ? "OPEN" : "CLOSE", status, commands);
                            addCommandDataModel(list, "Door 3", doorThreeOpen ? "OPEN" : "CLOSE", status, commands);
                            addCommandDataModel(list, "Door 4", doorFourOpen ? "OPEN" : "CLOSE", status, commands);
                            try {
                                addCommandDataModel(list, "DoorALLStatus", new Gson().toJson(new DoorStatus(doorOneOpen, doorTwoOpen, doorThreeOpen, doorFourOpen)), status, commands);
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            }
                        }
                    }
                } else if (smartDevice.getSmartDeviceType() != SmartDeviceType.SmartTagAON
                        && smartDevice.getSmartDeviceType() != SmartDeviceType.IceCamAON
                        && smartDevice.getSmartDeviceType() != SmartDeviceType.IceCamVision) {
                    // Device types other than StockGateway, SmartTagAON, IceCamAON and
                    // IceCamVision use this 16-byte environmental record. One byte before the
                    // temperature and one word before the battery are skipped.
                    if (available % 16 == 0) {
                        int recordCount = available / 16;
                        for (int recordIndex = 0; recordIndex < recordCount; recordIndex++) {
                            addCommandDataModel(list, "Record Type", String.valueOf(reader.read()), status, commands);
                            addCommandDataModel(list, "Event Id", String.valueOf(reader.readWord()), status, commands);
                            addCommandDataModel(list, "Event Time", getCurrentTime(reader.readInt32BE()), status, commands);
                            reader.read();
                            // The temperature word is in tenths of a degree Celsius;
                            // getCelsiusFahrenheit turns 250 into "25.0℃ (77.0°F)".
                            addCommandDataModel(list, "Temperature", getCelsiusFahrenheit(reader.readWord()), status, commands);
                            addCommandDataModel(list, "Humidity", String.valueOf(reader.read()), status, commands);
                            addCommandDataModel(list, "Light", String.valueOf(reader.readWord()), status, commands);
                            reader.readWord();
                            addCommandDataModel(list, "Battery (%)", String.valueOf(reader.read()), status, commands);
                        }
                    }
                } else if (available % 16 == 0) {
                    int recordCount = available / 16;
                    for (int recordIndex = 0; recordIndex < recordCount; recordIndex++) {
                        int recordType = reader.read();
                        addCommandDataModel(list, "Record Type", "HEALTH EVENT", status, commands);
                        if (smartDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON
                                || smartDevice.getSmartDeviceType() == SmartDeviceType.IceCamVision) {
                            // For the two camera types, a record type of 16 means the door is open
                            // and any other value means closed. SmartTagAON gets no door entry.
                            if (recordType == 16) {
                                addCommandDataModel(list, "Door Status", "OPEN", status, commands);
                            } else {
                                addCommandDataModel(list, "Door Status", "CLOSE", status, commands);
                            }
                        }
                        addCommandDataModel(list, "Event Id", String.valueOf(reader.readWord()), status, commands);
                        addCommandDataModel(list, "Event Time", getCurrentTime(reader.readInt32BE()), status, commands);
                        try {
                            // Three bytes are skipped inside a try, so a failed skip is logged and
                            // reading moves on to the temperature.
                            reader.skip(3L);
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        }
                        addCommandDataModel(list, "Temperature", getCelsiusFahrenheit(reader.readWord()), status, commands);
                        // The voltage byte is read for every type so the record stays aligned, but
                        // IceCamVision does not report it.
                        float batteryVoltage = (reader.read() + 18) / 10.0F;
                        if (smartDevice.getSmartDeviceType() != SmartDeviceType.IceCamVision) {
                            addCommandDataModel(list, "Battery (V)", String.valueOf(batteryVoltage), status, commands);
                        }
                        int lightValue = reader.readWord();
                        String light = String.valueOf(lightValue);
                        // IceCamVision maps the light word to bands: above 23 is full, 6 to 23
                        // medium, 4 or 5 low, and anything else none, so 10 gives "Medium Light".
                        // IceCamAON names only the extremes: above 450 is full and 0 is none,
                        // while 200 stays "200". SmartTagAON keeps the number.
                        if (smartDevice.getSmartDeviceType() == SmartDeviceType.IceCamVision) {
                            light = lightValue > 23 ? "Full light"
                                    : lightValue <= 23 && lightValue >= 6 ? "Medium Light"
                                    : lightValue < 6 && lightValue >= 4 ? "Low Light" : "No Light";
                        } else if (smartDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON) {
                            if (lightValue > 450) {
                                light = "Full light";
                            } else if (lightValue == 0) {
                                light = "No Light";
                            }
                        }
                        addCommandDataModel(list, "Light", light, status, commands);
                        addCommandDataModel(list, "Battery (%)", String.valueOf(reader.read()), status, commands);
                    }
                }
            }
            if (commands == Commands.EVENT_COUNT) {
                // Two words follow status: the current event index, then the range of event ids.
                long currentEventIndex = reader.readWord();
                long eventIdRange = reader.readWord();
                addCommandDataModel(list, "current_event_index", Long.toString(currentEventIndex), status, commands);
                addCommandDataModel(list, "range_of_event_id", Long.toString(eventIdRange), status, commands);
            }
            if (commands == Commands.READ_EVENT_X_TO_Y) {
                // Three words give the total, start and last partial event counts, in that order.
                int totalCount = reader.readWord();
                int startCount = reader.readWord();
                int lastCount = reader.readWord();
                addCommandDataModel(list, "total_partial_event_count", String.valueOf(totalCount), status, commands);
                addCommandDataModel(list, "start_partial_event_count", String.valueOf(startCount), status, commands);
                addCommandDataModel(list, "last_partial_event_count", String.valueOf(lastCount), status, commands);
            }
            if (commands == Commands.LATEST_N_EVENTS) {
                addCommandDataModel(list, "number_of_event_that_will_be_sent", Long.toString(reader.readWord()), status, commands);
            }
            if (commands == Commands.READ_CONFIGURATION_PARAMETER) {
                // A fixed layout of bytes and words, reported in read order, with no branch on
                // status.
                addCommandDataModel(list, "periodic_interval_in_minutes", Integer.toString(reader.read()), status, commands);
                addCommandDataModel(list, "movement_threshold_g_value", Integer.toString(reader.read()), status, commands);
                addCommandDataModel(list, "movement_threshold_time", Integer.toString(reader.read()), status, commands);
                addCommandDataModel(list, "advertising_period_milliseconds", Integer.toString(reader.readWord()), status, commands);
                addCommandDataModel(list, "temperature_out_of_threshold", Integer.toString(reader.readWord()), status, commands);
                addCommandDataModel(list, "light_out_of_threshold", Integer.toString(reader.readWord()), status, commands);
                addCommandDataModel(list, "humidity_out_of_threshold", Integer.toString(reader.read()), status, commands);
                addCommandDataModel(list, "environment_interval_in_minutes", Integer.toString(reader.read()), status, commands);
            }
            if (commands == Commands.SET_ENERGY_METER_CALIBRATION) {
                // The sub-command byte chooses between the measurement reply (1) and the
                // calibrated power-factor reply (2).
                int subCommand = reader.read();
                if (subCommand == 1) {
                    String[] defrostModes = {"Electrical heating", "Thermal-air"};
                    String[] defrostDisplayModes = {"Real-Time temp", "Temp before defrosting"};
                    String[] fanModes = {"Working with compressor and fan stop temp", "Working fan stop temp"};
                    // Completion and result bytes come first. Voltage and current are then taken
                    // from readUInt and converted to doubles with Utils.LongToIEEE754.
                    String completionStatus = Integer.toString(reader.read());
                    String resultStatus = Integer.toString(reader.read());
                    addCommandDataModel(list, "completion_status", completionStatus, status, commands);
                    addCommandDataModel(list, "result_status", resultStatus, status, commands);
                    addCommandDataModel(list, "voltage", Double.toString(Utils.LongToIEEE754(reader.readUInt())), status, commands);
                    addCommandDataModel(list, "current", Double.toString(Utils.LongToIEEE754(reader.readUInt())), status, commands);
                } else if (subCommand == 2) {
                    // Voltage and current for sub-command 2 come from the static
                    // Utils.calibrationStatusResponse list, not from this reply. Voltage is
                    // renamed to calibrated_voltage, and current keeps its title. The static list
                    // is set to null after calibrated_pf is added. A later sub-command 2 reply
                    // therefore reports only calibrated_pf unless the list is filled again before
                    // it.
                    if (Utils.calibrationStatusResponse != null) {
                        for (CommandDataModel model : Utils.calibrationStatusResponse) {
                            if (model.Title.equals("voltage")) {
                                addCommandDataModel(list, "calibrated_voltage", model.Data, status, commands);
                            }
                            if (model.Title.equals("current")) {
                                addCommandDataModel(list, "current", model.Data, status, commands);
                            }
                        }
                    }
                    addCommandDataModel(list, "calibrated_pf", Double.toString(Utils.LongToIEEE754(reader.readUInt())), status, commands);
                    Utils.calibrationStatusResponse = null;
                }
            }
            if (commands == Commands.READ_ALL_PROGRAMMING_PARAMETERS) {
                int subCommand = reader.read();
                // Sub-command 0 is the full programming table. Its temperatures are tenths, alarms
                // and times are plain bytes, and three mode bytes are looked up in the local
                // two-entry arrays.
                if (subCommand == 0) {
                    String[] defrostModes = {"Electrical heating", "Thermal-air"};
                    String[] defrostDisplayModes = {"Real-Time temp", "Temp before defrosting"};
                    String[] fanModes = {"Working with compressor and fan stop temp", "Working fan stop temp"};
                    addCommandDataModel(list, "Start Up Temp value(\u2103)", Float.toString(reader.readTwoByteShort() / 10.0F), status, commands);
                    addCommandDataModel(list, "Shut Down Temp Value(\u2103)", Float.toString(reader.readTwoByteShort() / 10.0F), status, commands);
                    addCommandDataModel(list, "Compressor Delay Time(Min)", Integer.toString(reader.read()), status, commands);
                    addCommandDataModel(list, "High Temp Alarm Value(\u2103)", Integer.toString(reader.read()), status, commands);
                    addCommandDataModel(list, "Low Temp Alarm Value(\u2103)", Integer.toString(reader.read()), status, commands);
                    addCommandDataModel(list, "Control Differential(\u2103)", Float.toString(reader.readUnsignedByte() / 10.0F), status, commands);
                    addCommandDataModel(list, "Defrosting Cycle Time(Hour)", Integer.toString(reader.read()), status, commands);
                    addCommandDataModel(list, "Defrost Lasting Time(Min)", Integer.toString(reader.read()), status, commands);
                    addCommandDataModel(list, "Dripping Time Before Re-cooling(Min)", Integer.toString(reader.read()), status, commands);
                    // The mode bytes index two-entry arrays, so only 0 and 1 are valid. Any other
                    // byte throws ArrayIndexOutOfBoundsException, which this block does not catch.
                    addCommandDataModel(list, "Defrost Mode", defrostModes[reader.read()], status, commands);
                    addCommandDataModel(list, "Temp On Display When Defrosting", defrostDisplayModes[reader.read()], status, commands);
                    addCommandDataModel(list, "Forcible refrigeration Temp(\u2103)", Integer.toString(reader.readUnsignedByte()), status, commands);
                    addCommandDataModel(list, "Temp Of Evap To Stop Defrosting(\u2103)", Integer.toString(reader.read()), status, commands);
                    addCommandDataModel(list, "Fan Mode", fanModes[reader.read()], status, commands);
                    addCommandDataModel(list, "Fan Stop Temp Value(\u2103)", Integer.toString(reader.readUnsignedByte()), status, commands);
                } else if (subCommand == 1) {
                    // Sub-command 1 temperatures are signed tenths through a short cast: a word of
                    // 65486 becomes -50 and shows as "-5.0".
                    addCommandDataModel(list, "Refrigeration Sensor Temp(\u2103)", Float.toString((short) reader.readWord() / 10.0F), status, commands);
                    addCommandDataModel(list, "Evaporator Sensor Temp(\u2103)", Float.toString((short) reader.readWord() / 10.0F), status, commands);
                    byte compressorBits = (byte) reader.read();
                    byte fanBits = (byte) reader.read();
                    byte sensorErrorBits = (byte) reader.read();
                    byte forcedStateBits = (byte) reader.read();
                    // Each flag byte becomes a comma-separated list of the names of its set bits.
                    // For example, 0x05 in the compressor byte gives "Refrigeration, Compressor
                    // Delay".
                    String compressorState = BinaryReader.isBitSet(compressorBits, 0) ? "Refrigeration" : "";
                    if (BinaryReader.isBitSet(compressorBits, 2)) {
                        compressorState = compressorState.isEmpty() ? "Compressor Delay" : compressorState.concat(", Compressor Delay");
                    }
                    if (BinaryReader.isBitSet(compressorBits, 4)) {
                        compressorState = compressorState.isEmpty() ? "Defrost" : compressorState + ", Defrost";
                    }
                    String fanState = BinaryReader.isBitSet(fanBits, 0) ? "Fan State" : "";
                    if (BinaryReader.isBitSet(fanBits, 1)) {
                        fanState = fanState.isEmpty() ? "Defrost Droplet Time" : fanState.concat(", Defrost Droplet Time");
                    }
                    String sensorErrors = BinaryReader.isBitSet(sensorErrorBits, 0) ? "Sensor 1 Break Off" : "";
                    if (BinaryReader.isBitSet(sensorErrorBits, 1)) {
                        sensorErrors = sensorErrors.isEmpty() ? "Sensor 1 Short Circuit" : sensorErrors.concat(", Sensor 1 Short Circuit");
                    }
                    if (BinaryReader.isBitSet(sensorErrorBits, 2)) {
                        sensorErrors = sensorErrors.isEmpty() ? "Sensor 1 Exceed Upper Limit" : sensorErrors + ", Sensor 1 Exceed Upper Limit";
                    }
                    if (BinaryReader.isBitSet(sensorErrorBits, 3)) {
                        sensorErrors = sensorErrors.isEmpty() ? "Sensor 1 Exceed Lower Limit" : sensorErrors + ", Sensor 1 Exceed Lower Limit";
                    }
                    String forcedState = BinaryReader.isBitSet(forcedStateBits, 0) ? "Proceed Forcible Refrigeration" : "";
                    if (BinaryReader.isBitSet(forcedStateBits, 1)) {
                        forcedState = forcedState.isEmpty() ? "Proceed" : forcedState.concat(", Proceed");
                    }
                    if (BinaryReader.isBitSet(forcedStateBits, 2)) {
                        forcedState = forcedState.isEmpty() ? "Sensor 1 Break Off" : forcedState + ", Sensor 1 Break Off";
                    }
                    if (BinaryReader.isBitSet(forcedStateBits, 3)) {
                        forcedState = forcedState.isEmpty() ? "Sensor 1 Short Circuit" : forcedState + ", Sensor 1 Short Circuit";
                    }
                    // Fan flags are appended to the compressor text with a bare comma and no
                    // space. So compressor 0x01 and fan 0x01 give "Refrigeration,Fan State".
                    if (!fanState.isEmpty()) {
                        compressorState = compressorState.isEmpty() ? fanState : compressorState + "," + fanState;
                    }
                    addCommandDataModel(list, "compressor_state", compressorState, status, commands);
                    // Forced-state flags are merged into the error text in the same way. The
                    // system_error entry is therefore an empty string when no bit is set in either
                    // byte.
                    if (!forcedState.isEmpty()) {
                        sensorErrors = sensorErrors.isEmpty() ? forcedState : sensorErrors + "," + forcedState;
                    }
                    addCommandDataModel(list, "system_error", sensorErrors, status, commands);
                }
            }
            // As with GET_CABINET_TYPE, the command test comes first so the extra byte is consumed
            // only for this command. A non-zero byte adds no distance entries.
            if (commands == Commands.GET_DISTANCE && reader.read() == 0) {
                addCommandDataModel(list, "Distance(mm)", Integer.toString(reader.readWord()), status, commands);
                addCommandDataModel(list, "Removed bottle", Integer.toString(reader.read()), status, commands);
            }
            if (commands == Commands.READ_WATER_METER_CONFIG) {
                // One byte is skipped, then four words give the X and Y window bounds.
                reader.read();
                addCommandDataModel(list, "X Width Start", Integer.toString(reader.readWord()), status, commands);
                addCommandDataModel(list, "X Width End", Integer.toString(reader.readWord()), status, commands);
                addCommandDataModel(list, "Y Height Start", Integer.toString(reader.readWord()), status, commands);
                addCommandDataModel(list, "Y Height End", Integer.toString(reader.readWord()), status, commands);
            }
            if (commands == Commands.GET_SH_APN) {
                // The parameter id byte picks the layout. A read failure inside the try is logged,
                // and entries added before it are kept.
                int parameterId = reader.read();
                Log.d(TAG, "getCommandResponds: Commands.GET_SH_APN => " + parameterId);
                try {
                    if (parameterId == 12) {
                        addCommandDataModel(list, "stock_gateway_scan_interval", Long.toString(reader.readWord()), status, commands);
                        addCommandDataModel(list, "stock_gateway_scan_on_time", Long.toString(reader.readWord()), status, commands);
                    } else if (parameterId == 13) {
                        // With a null smartDevice or device type, parameter 13 adds nothing.
                        // IceCamAON gets four upload times plus a day count; every other type gets
                        // four scan start times.
                        if (smartDevice != null && smartDevice.getSmartDeviceType() != null) {
                            if (smartDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON) {
                                // Java evaluates arguments left to right, so each call takes an
                                // hour byte and then a minute byte.
                                addCommandDataModel(list, "key_gprs_upload_time_1", getTimeInFormat(reader.read(), reader.read()), status, commands);
                                addCommandDataModel(list, "key_gprs_upload_time_2", getTimeInFormat(reader.read(), reader.read()), status, commands);
                                addCommandDataModel(list, "key_gprs_upload_time_3", getTimeInFormat(reader.read(), reader.read()), status, commands);
                                addCommandDataModel(list, "key_gprs_upload_time_4", getTimeInFormat(reader.read(), reader.read()), status, commands);
                                addCommandDataModel(list, "key_number_of_days", String.valueOf(reader.read()), status, commands);
                            } else {
                                addCommandDataModel(list, "stock_gateway_scan_start_time_1", getTimeInFormat(reader.read(), reader.read()), status, commands);
                                addCommandDataModel(list, "stock_gateway_scan_start_time_2", getTimeInFormat(reader.read(), reader.read()), status, commands);
                                addCommandDataModel(list, "stock_gateway_scan_start_time_3", getTimeInFormat(reader.read(), reader.read()), status, commands);
                                addCommandDataModel(list, "stock_gateway_scan_start_time_4", getTimeInFormat(reader.read(), reader.read()), status, commands);
                            }
                        }
                    } else {
                        switch (parameterId) {
                            // For ids 1, 2, 23 and 24, the text comes from the static
                            // Utils.shApnResponseString, not from this reply. The field is cleared
                            // after use, so a repeated call without a new value reports an empty
                            // string.
                            case 1:
                            case 2:
                                addCommandDataModel(list, parameterId == 2 ? "Smart Gateway URL" : "Smart Gateway APN", Utils.shApnResponseString, status, commands);
                                Utils.shApnResponseString = "";
                                break;
                            case 3:
                                addCommandDataModel(list, "GPRS Interval", Integer.toString(reader.readWord()), status, commands);
                                addCommandDataModel(list, "GPS Interval", Integer.toString(reader.readWord()), status, commands);
                                addCommandDataModel(list, "Health Interval", Integer.toString(reader.readWord()), status, commands);
                                break;
                            case 4:
                                addCommandDataModel(list, "GPS without motion Interval", Integer.toString(reader.readWord()), status, commands);
                                addCommandDataModel(list, "GPS with motion Interval", Integer.toString(reader.readWord()), status, commands);
                                addCommandDataModel(list, "Motion Stop Interval", Integer.toString(reader.readWord()), status, commands);
                                break;
                            case 5:
                                addCommandDataModel(list, "Only Hub Event", Integer.toString(reader.readWord()), status, commands);
                                addCommandDataModel(list, "Total Hub Event", Integer.toString(reader.readWord()), status, commands);
                                addCommandDataModel(list, "Upload Event", Integer.toString(reader.readWord()), status, commands);
                                break;
                            case 6:
                                addCommandDataModel(list, "Store Image", Integer.toString(reader.read()), status, commands);
                                addCommandDataModel(list, "Upload Image", Integer.toString(reader.read()), status, commands);
                                break;
                            case 7:
                                addCommandDataModel(list, "SH Power Status", reader.read() == 1 ? "Battery" : "Mains", status, commands);
                                break;
                            case 8:
                                addCommandDataModel(list, "Total ping data packet", Long.toString(reader.read()), status, commands);
                                break;
                            case 9:
                                addCommandDataModel(list, "Total SD version data packet", Long.toString(reader.read()), status, commands);
                                break;
                            case 20:
                                addCommandDataModel(list, "battery_powered", Long.toString(reader.read()), status, commands);
                                break;
                            case 21:
                                addCommandDataModel(list, "ping_clear_time", Long.toString(reader.read()), status, commands);
                                break;
                            case 22:
                                addCommandDataModel(list, "event_chunk_size", Long.toString(reader.readWord()), status, commands);
                                break;
                            case 23:
                            case 24:
                                addCommandDataModel(list, parameterId == 23 ? "Username for APN" : "Password for APN", Utils.shApnResponseString, status, commands);
                                Utils.shApnResponseString = "";
                                break;
                            case 25:
                                addCommandDataModel(list, "Network Priority 1", String.valueOf(reader.read()), status, commands);
                                addCommandDataModel(list, "Network Priority 2", String.valueOf(reader.read()), status, commands);
                                addCommandDataModel(list, "Network Priority 3", String.valueOf(reader.read()), status, commands);
                                break;
                            // Ids not listed add nothing beyond the Status entry.
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
            if (commands == Commands.SET_SH_APN) {
                // Only confirms the write. The parameter id picks the label, the value is empty,
                // and other ids add nothing.
                int parameterId = reader.read();
                if (parameterId == 1 || parameterId == 2) {
                    addCommandDataModel(list, parameterId == 2 ? "SET SH URL" : "SET SH APN", "", status, commands);
                } else if (parameterId == 6 || parameterId == 8) {
                    addCommandDataModel(list, parameterId == 6 ? "stock_gateway_scan_interval_success" : "stock_gateway_scan_start_time_success", "", status, commands);
                } else if (parameterId == 23 || parameterId == 24) {
                    addCommandDataModel(list, parameterId == 23 ? "SET SH Username" : "SET SH Password", "", status, commands);
                }
            }
            if (commands == Commands.READ_EDDYSTONE) {
                // The sub-command and parameter bytes are both echoed as entries before the branch
                // they select.
                int subCommand = reader.read();
                int parameterId = reader.read();
                addCommandDataModel(list, "sub_command_id", Integer.toString(subCommand), status, commands);
                addCommandDataModel(list, "parameter_id", Integer.toString(parameterId), status, commands);
                if (subCommand == 1) {
                    addCommandDataModel(list, "enable_ibeacon", Integer.toString(reader.read()), status, commands);
                    addCommandDataModel(list, "enable_eddystone_beacon_uid", Integer.toString(reader.read()), status, commands);
                    addCommandDataModel(list, "enable_eddystone_beacon_url", Integer.toString(reader.read()), status, commands);
                    addCommandDataModel(list, "enable_eddystone_beacon_tlm", Integer.toString(reader.read()), status, commands);
                    if (parameterId == 1) {
                        addCommandDataModel(list, "enable_ibeacon_power_saving_mode", Integer.toString(reader.read()), status, commands);
                        addCommandDataModel(list, "enable_eddystone_beacon_uid_power_saving_mode", Integer.toString(reader.read()), status, commands);
                        addCommandDataModel(list, "enable_eddystone_beacon_url_power_saving_mode", Integer.toString(reader.read()), status, commands);
                        addCommandDataModel(list, "enable_eddystone_beacon_tlm_power_saving_mode", Integer.toString(reader.read()), status, commands);
                    }
                } else if (subCommand == 2) {
                    if (parameterId == 1) {
                        // The UUID is copied straight from response bytes 3 to 18, after the
                        // status, sub-command and parameter bytes. The reader is not advanced.
                        addCommandDataModel(list, "ibeacon_uuid", SmartDevice.calculateUuidString(Arrays.copyOfRange(response, 3, 19)), status, commands);
                    } else if (parameterId == 2) {
                        addCommandDataModel(list, "major", Integer.toString(reader.readWord()), status, commands);
                        addCommandDataModel(list, "minor", Integer.toString(reader.readWord()), status, commands);
                        addCommandDataModel(list, "rssi", Integer.toString(reader.readUnsignedByte()), status, commands);
                    }
                } else if (subCommand == 3) {
                    if (parameterId == 1) {
                        // The namespace is response bytes 3 to 12 and the instance bytes 13 to 18.
                        // Any hyphens in the resulting strings are removed.
                        String namespace = SmartDevice.calculateUuidString(Arrays.copyOfRange(response, 3, 13));
                        String instance = SmartDevice.calculateUuidString(Arrays.copyOfRange(response, 13, 19));
                        addCommandDataModel(list, "uid_namespace", namespace.replace("-", ""), status, commands);
                        addCommandDataModel(list, "uid_instance", instance.replace("-", ""), status, commands);
                    }
                } else if (subCommand == 4 && parameterId == 1) {
                    // Byte 3 selects the scheme prefix from Utils.urlSchemePrefix, and bytes 4 to
                    // 19 hold the encoded URL. Being a signed byte, the scheme code must be a
                    // valid non-negative index when it is used below.
                    byte schemeCode = response[3];
                    byte[] urlBytes = Arrays.copyOfRange(response, 4, 20);
                    // index of the last non-zero byte
                    int lastIndex = -1;
                    for (int index = 0; index < urlBytes.length; index++) {
                        if (urlBytes[index] != 0) {
                            lastIndex = index;
                        }
                    }
                    // Trailing zeros are cut but inner zeros are kept. For example, 'a','b','c'
                    // followed by thirteen zero bytes leaves three bytes, and sixteen zeros leave
                    // an empty array.
                    byte[] encodedUrl = Arrays.copyOfRange(urlBytes, 0, lastIndex + 1);
                    // find the first domain code (by code value) that appears in the encoded url
                    int domainIndex = -1;
                    int domainPosition = -1;
                    search:
                    for (int code = 0; code < Utils.urlDomainCode.length; code++) {
                        for (int position = 0; position < encodedUrl.length; position++) {
                            if (code == encodedUrl[position]) {
                                domainIndex = code;
                                domainPosition = position;
                                break search;
                            }
                        }
                    }
                    // The URL is split at the found code: the host is everything before it, and
                    // the path starts at the code byte itself. With no code, the host is the whole
                    // URL and the path is empty. trim() drops characters at or below U+0020, which
                    // removes the code byte from the path when its value is 32 or less.
                    byte[] pathBytes = Arrays.copyOfRange(encodedUrl, domainPosition == -1 ? encodedUrl.length : domainPosition, encodedUrl.length);
                    byte[] hostBytes = Arrays.copyOfRange(encodedUrl, 0, domainPosition == -1 ? encodedUrl.length : domainPosition);
                    String host = new String(hostBytes);
                    String rawHost = new String(hostBytes);
                    String path = new String(pathBytes).trim();
                    String domain = domainIndex == -1 ? "" : Utils.urlDomainCode[domainIndex];
                    // Appends ".com" only when the URL is not empty, no domain code was found, the
                    // host has no slash, does not contain the tag URL host, and the path is empty.
                    if (encodedUrl.length > 0 && domainIndex == -1 && host.indexOf("/") == -1 && host.indexOf("tagurl.example") == -1
                            && (path.isEmpty() || path.equalsIgnoreCase(""))) {
                        domain = ".com";
                    }
                    // For the tag URL host with a slash, the text after the first slash is parsed
                    // as a decimal long and replaced by Utils.decodeSerial of that number.
                    // Non-digit text makes Long.parseLong throw, and nothing in this block catches
                    // it.
                    if (host.indexOf("tagurl.example") > -1 && host.indexOf('/') > -1) {
                        String serial = host.substring(host.indexOf('/') + 1);
                        if (!serial.equalsIgnoreCase("")) {
                            host = host.replace(serial, Utils.decodeSerial(Long.parseLong(host.substring(host.indexOf('/') + 1))));
                        }
                    }
                    // The URL is built as scheme prefix, then host, then domain. A non-empty path
                    // is appended, passed through Utils.decodeSerial when the URL contains the tag
                    // host.
                    String url = Utils.urlSchemePrefix[schemeCode] + host + domain;
                    if (!path.isEmpty() || !path.equalsIgnoreCase("")) {
                        url = url + (url.indexOf("tagurl.example") > -1 ? Utils.decodeSerial(Long.parseLong(path)) : path);
                    }
                    // When Utils.isMultiFixEddystoneUrl is set, the reported URL is the scheme
                    // prefix plus the undecoded host, with no domain or path.
                    if (Utils.isMultiFixEddystoneUrl) {
                        addCommandDataModel(list, "eddystone_url", Utils.urlSchemePrefix[schemeCode] + rawHost, status, commands);
                    } else {
                        addCommandDataModel(list, "eddystone_url", url, status, commands);
                    }
                }
                // Parameter 3 of sub-commands 2 to 5 carries the tx power and interval for normal
                // and energy-saving modes. They are read from the reader position just after the
                // sub-command and parameter bytes.
                if ((subCommand == 2 || subCommand == 3 || subCommand == 4 || subCommand == 5) && parameterId == 3) {
                    addCommandDataModel(list, "broadcast_tx_power", Integer.toString(reader.readUnsignedByte()), status, commands);
                    addCommandDataModel(list, "advertising_interval", Integer.toString(reader.readWord()), status, commands);
                    addCommandDataModel(list, "energy_saving_power_tx", Integer.toString(reader.readUnsignedByte()), status, commands);
                    addCommandDataModel(list, "energy_saving_advertising_interval", Integer.toString(reader.readWord()), status, commands);
                }
            }
            if (commands == Commands.READ_GLOBAL_TX_POWER) {
                // Two bytes after status are skipped before the unsigned tx power byte.
                reader.read();
                reader.read();
                addCommandDataModel(list, "global_tx_power", Integer.toString(reader.readUnsignedByte()), status, commands);
            }
            if (commands == Commands.READ_ENERGY_METER_ALL_PARAMETER) {
                DecimalFormat decimalFormat = Utils.decimalFormat;
                // Four converted values come first, then a skipped 3-character string and one
                // byte, then three power values, then the energy totals.
                addCommandDataModel(list, "voltage", Double.toString(Utils.LongToIEEE754(reader.readUInt())), status, commands);
                addCommandDataModel(list, "current", Double.toString(Utils.LongToIEEE754(reader.readUInt())), status, commands);
                addCommandDataModel(list, "pf", Double.toString(Utils.LongToIEEE754(reader.readUInt())), status, commands);
                addCommandDataModel(list, "frequency", Double.toString(Utils.LongToIEEE754(reader.readUInt())), status, commands);
                try {
                    reader.readString(3);
                } catch (IOException e) {
                    MyBugfender.Log.e(TAG, e);
                }
                reader.read();
                addCommandDataModel(list, "kw_active_power", Double.toString(Utils.LongToIEEE754(reader.readUInt())), status, commands);
                addCommandDataModel(list, "kva_apparent_power", Double.toString(Utils.LongToIEEE754(reader.readUInt())), status, commands);
                addCommandDataModel(list, "kvar_reactive_power", Double.toString(Utils.LongToIEEE754(reader.readUInt())), status, commands);
                // The totals start at 0.0. If a read in the try below fails, the totals not yet
                // read are reported as 0.0.
                double kwh = 0.0;
                double kvarh = 0.0;
                double kvah = 0.0;
                try {
                    reader.readString(7);
                    reader.read();
                    kwh = reader.readDouble();
                    kvarh = reader.readDouble();
                    reader.readString(3);
                    reader.read();
                    kvah = reader.readDouble();
                    reader.readString(11);
                } catch (IOException e) {
                    MyBugfender.Log.e(TAG, e);
                }
                // Each total is rounded through Utils.decimalFormat and parsed back to a double
                // before being turned into text, so the shown digits follow that format's pattern.
                addCommandDataModel(list, "kwh", Double.toString(Double.parseDouble(decimalFormat.format(kwh))), status, commands);
                addCommandDataModel(list, "kvarh", Double.toString(Double.parseDouble(decimalFormat.format(kvarh))), status, commands);
                addCommandDataModel(list, "kvah", Double.toString(Double.parseDouble(decimalFormat.format(kvah))), status, commands);
            }
            if (commands == Commands.READ_DIAGNOSTIC_PARAMETER) {
                // The reset count is a word, power-on minutes come from readUInt, and production
                // seconds come from readInt32BE, in that order.
                addCommandDataModel(list, "device_reset_count", Integer.toString(reader.readWord()), status, commands);
                addCommandDataModel(list, "power_on_time_minutes", Long.toString(reader.readUInt()), status, commands);
                addCommandDataModel(list, "production_time_seconds", String.valueOf(reader.readInt32BE()), status, commands);
            }
            if (commands == Commands.GET_SERIAL_NUMBER_OF_DEVICE) {
                try {
                    // The serial is 18 characters; a failed read is logged and no serial entry is
                    // added.
                    addCommandDataModel(list, "device_serial", reader.readString(18), status, commands);
                } catch (IOException e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
            if (commands == Commands.GET_SMART_HUB_WIFI_SSID_AND_PASSWORD) {
                // Unlike GET_WIFI_SSID_PASSWORD, no byte is skipped after the parameter id, so the
                // value starts right after it. The SSID and the hex password each take every
                // remaining byte.
                int parameterId = reader.read();
                try {
                    if (parameterId == 15) {
                        addCommandDataModel(list, "Wifi ssid", reader.readString(reader.available()), status, commands);
                    } else if (parameterId == 16) {
                        String password = Utils.bytesToHex(reader.readByteArray(reader.available()));
                        if (SDKInsigma.isDebug()) {
                            MyBugfender.Log.e(TAG, "Smart Hub Wifi Raw Pass length: " + password.length(), MyBugfender.LogType.NONE);
                        }
                        addCommandDataModel(list, "Wifi Password", password, status, commands);
                    }
                } catch (IOException e) {
                    MyBugfender.Log.e(TAG, e);
                }
            }
            // The reader is closed only on the normal path. An exception that a block does not
            // catch leaves the method before this point.
            try {
                reader.close();
            } catch (IOException e) {
                MyBugfender.Log.e(TAG, e);
            }
            return list;
        }
        // Reached only for a null or empty reply, so callers must be ready for null.
        return null;
    }

    /**
     * Returns the third request byte, which READ_CAMERA_SLOT_CONFIG sub-command 15 reports as the
     * current camera.
     */
    private static int getCurrentCamera(byte[] requestData) {
        BinaryReader reader = new BinaryReader(requestData);
        reader.read();
        reader.read();
        return reader.read();
    }

    /**
     * Both values being 255 means no time is set and gives "--:--". A single 255 is shown as 0, so
     * (7, 255) gives "07:00", and (13, 5) gives "13:05".
     */
    private static String getTimeInFormat(int hour, int minute) {
        if (hour == 255 && minute == 255) {
            return "--:--";
        }
        return String.format("%02d", hour == 255 ? 0 : hour) + ":" + String.format("%02d", minute == 255 ? 0 : minute);
    }

    /**
     * Multiplies the seconds by 1000 for Date and formats with a 12-hour clock and an AM/PM marker
     * in the default time zone. Creating the formatter on each call means no SimpleDateFormat
     * instance is shared between threads.
     */
    private static String getCurrentTime(long seconds) {
        return new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date(seconds * 1000L));
    }

    /**
     * Takes tenths of a degree Celsius: 250 becomes 25.0 and then 1.8 × 25 + 32 = 77.0, giving
     * "25.0℃ (77.0°F)".
     */
    private static String getCelsiusFahrenheit(int tenthsCelsius) {
        float celsius = tenthsCelsius / 10.0F;
        return celsius + "\u2103 (" + (1.8F * celsius + 32.0F) + "\u00b0F)";
    }

    /**
     * Shift binds tighter than &, so only the chosen bit is tested: 0x05 with bit 2 is true, and
     * with bit 1 false. Sign extension of a negative byte sets only bits above 7, so bits 0 to 7
     * test as in the original byte.
     */
    private static boolean isBitSet(byte value, int bit) {
        return (value & 1 << bit) != 0;
    }
}
