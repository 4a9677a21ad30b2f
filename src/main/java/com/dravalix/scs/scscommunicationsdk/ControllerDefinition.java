package com.dravalix.scs.scscommunicationsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * A controller definition read from a signed bottlecooler asset: its registers, register types,
 * features, event codes and store hours.
 */
final class ControllerDefinition {
    String controllerName;
    String version;
    String description;
    String notes;
    String releaseStatus;
    Map<String, String> categories = new HashMap<>();
    Map<String, String> subCategories = new HashMap<>();
    final Map<String, Feature> features = new HashMap<>();
    final Map<Integer, EventCode> eventCodes = new HashMap<>();
    final Map<String, RegisterType> registerTypes = new HashMap<>();
    final Map<String, Register> registers = new HashMap<>();
    Map<Integer, StoreHoursDay> storeHours = new HashMap<>();
    TemperatureUnits temperatureUnits;
}
