// Stand-in for the ad SDK's analytics event names, which can't be had here.
package com.uniadsdk.report.td;

public class TDEventContans {
    public static final String TD_EVENT_REQUEST_AD_CONFIG = "request_ad_config";
}
