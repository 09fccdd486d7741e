// Stand-in for the GDT SDK's loaded-ad data interface: validity, extra info and bidding price.
package com.qq.e.comm.pi;

import java.util.Map;

public interface LADI {
    boolean isValid();

    Map<String, Object> getExtraInfo();

    int getECPM();

    String getECPMLevel();

    void sendWinNotification(int price);
}
