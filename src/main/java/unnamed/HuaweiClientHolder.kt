package unnamed

import com.huawei.hms.api.HuaweiApiClientImpl

/** Holds the HMS API client a resolve result is handed back to. */
class HuaweiClientHolder(@JvmField val client: HuaweiApiClientImpl)
