package unnamed

/** The log service handed to the Douyin open SDK's configuration; the SDK stand-in calls none of its members. */
class DouYinConfigLogService
