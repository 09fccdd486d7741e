package unnamed

/** Storage options of a migration: persistBackupStatus makes the backup record its progress. */
class StorageOptions(@JvmField val persistBackupStatus: Boolean)
