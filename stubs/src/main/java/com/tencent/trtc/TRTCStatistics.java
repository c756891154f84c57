// Stand-in for the TRTC engine's statistics report (com.tencent.trtc.TRTCStatistics).
// The project only names this type as the parameter of TRTCCloudListener.onStatistics; the
// stand-in engine sends no media, so it never produces a report.
package com.tencent.trtc;

/**
 * Holds no fields, unlike the real report.
 */
public class TRTCStatistics {
}
