package com.dravalix.scs.scscommunicationsdk;

/**
 * Declares an empty package-private class with no fields or methods.
 */
final class CoolerRepository {}
