package com.iot.remodule;

public final class BuildConfig {
}
