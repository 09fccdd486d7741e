// Stand-in for the GDT SDK's reward listener: the reward's details as a map.
package com.qq.e.comm.listeners;

import java.util.Map;

public interface ADRewardListener {
    void onReward(Map<String, Object> map);
}
