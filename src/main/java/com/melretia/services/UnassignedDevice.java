package com.melretia.services;

/**
 * The reply of the unassigned-devices request, as BackgroundService hands it to Gson. The reply is
 * read field by field from its JSONObject, so this class holds no fields and Gson accepts any
 * well-formed reply.
 */
public class UnassignedDevice {
}
