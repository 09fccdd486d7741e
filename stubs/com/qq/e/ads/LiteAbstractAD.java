// Stand-in for the GDT SDK's base of loaded ads: validity, extra info and ecpm are given by whoever plays the ad
// network; a win notification is recorded.
package com.qq.e.ads;

import com.qq.e.comm.pi.LADI;

import java.util.HashMap;
import java.util.Map;

public class LiteAbstractAD implements LADI {
    public boolean valid = true;
    public Map<String, Object> extraInfo = new HashMap<>();
    public int ecpm;
    public String ecpmLevel;
    public int winPrice = -1;

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    @Override
    public int getECPM() {
        return ecpm;
    }

    @Override
    public String getECPMLevel() {
        return ecpmLevel;
    }

    @Override
    public void sendWinNotification(int price) {
        winPrice = price;
    }
}
