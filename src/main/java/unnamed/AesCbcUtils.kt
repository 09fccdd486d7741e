/*
 * Provides AES/CBC/PKCS5Padding helpers. buildAesKey turns three equal-length hex parts and a salt
 * into a SecretKeySpec through shiftBytes, xorBytes and a PBE key factory. aesEncrypt and
 * aesDecrypt work on raw bytes, and encryptString and decryptString wrap them for hex text with a
 * random IV spliced into the output. These byte and string methods log bad input and cipher errors
 * through ReflectionFilterHelper.log and return an empty array or string instead of throwing. The
 * object also builds per-day track info file paths under the app files directory and keeps one in
 * trackInfoFile.
 */
package unnamed

import android.text.TextUtils
import android.util.Log

import java.io.Closeable
import java.io.File
import java.io.UnsupportedEncodingException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Arrays

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

import kotlinx.coroutines.CoroutineScope

object AesCbcUtils {

    /**
     * Cache for getTrackInfoFile, filled on the first call and returned unchanged afterwards, so
     * the day folder in its path is the one from that first call.
     */
    @JvmField
    var trackInfoFile: File? = null
    @JvmField
    var lastDay = -1L
    @JvmField
    var lastSyncTime = -30000L

    /**
     * Returns the class itself, or a parameterized type's raw class, so List<String> gives List.
     * Any other Type kind goes to Assertions.fail, which throws.
     */
    fun getRawClass(type: Type): Class<*>? {
        return when (type) {
            is Class<*> -> type
            is ParameterizedType -> getRawClass(type.rawType)
            else -> {
                Assertions.fail("TODO")
                null
            }
        }
    }

    // Combines three hex parts by shifting and XOR, then derives the AES key with the configured SecretKeyFactory.
    fun buildAesKey(params: AesKeyParams): SecretKeySpec? {
        val algorithm = params.algorithm
        val keyLength = params.keyLength
        val salt = params.salt
        val partA = params.partA
        val partB = params.partB
        val partC = params.partC
        val iterations = params.iterations

        // Each part must hold keyLength bytes as hex, so keyLength 16 needs three 32-character
        // parts; a failed check goes to Assertions.fail and returns null.
        if (TextUtils.isEmpty(partA) ||
            TextUtils.isEmpty(partB) ||
            TextUtils.isEmpty(partC) ||
            TextUtils.isEmpty(salt) ||
            partA.length != partB.length ||
            partB.length != partC.length ||
            partC.length != keyLength * 2 ||
            iterations < 0 ||
            TextUtils.isEmpty(algorithm)
        ) {
            Assertions.fail("invalid data for generating the key.")
            return null
        }

        Log.d("AGC_Keys", "build aes key, iterationCount:${iterations}")

        val bytesA = CommonUtils.hexToBytes(partA)
        val bytesB = CommonUtils.hexToBytes(partB)
        val bytesC = CommonUtils.hexToBytes(partC)

        // Part A is shifted left by 4 bits per byte (a negative count in shiftBytes) before the
        // XOR with part B, so byte 0x1F becomes 0xF0.
        shiftBytes(-4, bytesA)
        val xorAB = xorBytes(bytesA, bytesB)
        // The A^B bytes are shifted right by 6 with sign extension, so 0x80 becomes 0xFE and 0x40
        // becomes 0x01, then XORed with part C; the hex of that array is the PBE password, not the
        // key itself.
        shiftBytes(6, xorAB!!)
        val xorAll = xorBytes(xorAB, bytesC)
        val hexString = CommonUtils.bytesToHex(xorAll)

        // The derived length is keyLength*8 bits, e.g. 128 bits for keyLength 16; only the derived
        // bytes are kept and relabelled as an AES key.
        val factory = SecretKeyFactory.getInstance(algorithm)
        val spec = PBEKeySpec(
            hexString.toCharArray(),
            CommonUtils.hexToBytes(salt),
            iterations,
            keyLength * 8
        )
        val secret = factory.generateSecret(spec)
        Log.d("AGC_Keys", "build aes key end")
        return SecretKeySpec(secret.encoded, "AES")
    }

    /**
     * Works in place. A negative shift moves bits left by -shift and drops what leaves the byte; a
     * positive one is an arithmetic right shift because each byte is sign-extended to Int first; 0
     * leaves the array as it was.
     */
    fun shiftBytes(shift: Int, bytes: ByteArray) {
        for (i in bytes.indices) {
            if (shift < 0) {
                bytes[i] = (bytes[i].toInt() shl (-shift)).toByte()
            } else {
                bytes[i] = (bytes[i].toInt() shr shift).toByte()
            }
        }
    }

    /**
     * Returns the value nearest origin, not past it, that differs from candidate by a multiple of
     * step, i.e. the last element of the progression from candidate towards origin; if candidate
     * is already at or beyond origin in the step's direction, origin comes back.
     */
    fun alignToStep(candidate: Int, origin: Int, step: Int): Int {
        if (step > 0) {
            if (candidate < origin) {
                // Both remainders are brought into 0 until step so negative inputs work; candidate
                // 3, origin 10, step 4 gives 2 and 3, jump (2-3) mod 4 = 3, result 7.
                var stepRemainder = origin % step
                if (stepRemainder < 0) {
                    stepRemainder += step
                }
                var candidateRemainder = candidate % step
                if (candidateRemainder < 0) {
                    candidateRemainder += step
                }
                val jump = (stepRemainder - candidateRemainder) % step
                return origin - if (jump < 0) jump + step else jump
            }
            return origin
        } else if (step < 0) {
            // Mirror case: candidate 10, origin 3, step -4 gives remainders 2 and 3, jump (2-3)
            // mod 4 = 3, result 6, which is 10 minus one step.
            if (candidate > origin) {
                val absStep = -step
                var stepRemainder = origin % absStep
                if (stepRemainder < 0) {
                    stepRemainder += absStep
                }
                var candidateRemainder = candidate % absStep
                if (candidateRemainder < 0) {
                    candidateRemainder += absStep
                }
                val jump = (candidateRemainder - stepRemainder) % absStep
                val adjustedJump = if (jump < 0) jump + absStep else jump
                return origin + adjustedJump
            }
            return origin
        } else {
            Assertions.fail("Step is zero.")
            return 0
        }
    }

    /**
     * Builds a new array position by position, e.g. 0x0F with 0xF0 gives 0xFF; unequal sizes go to
     * Assertions.fail and return null.
     */
    fun xorBytes(bytes1: ByteArray, bytes2: ByteArray): ByteArray? {
        if (bytes1.size != bytes2.size) {
            Assertions.fail("left and right must be the same length.")
            return null
        }
        return ByteArray(bytes1.size) {
            (bytes1[it].toInt() xor bytes2[it].toInt()).toByte()
        }
    }

    /**
     * If function throws, cause is attached to the new exception through
     * ThrowableUtil.addSuppressed when it is non-null and not equal to it, and the new exception
     * is always rethrown.
     */
    suspend fun invokeWithRecovery(
        scope: CoroutineScope,
        function: suspend (CoroutineScope, Throwable?) -> Unit,
        cause: Throwable?
    ) {
        try {
            function(scope, cause)
        } catch (currentException: Throwable) {
            if (cause != null && cause != currentException) {
                ThrowableUtil.addSuppressed(currentException, cause)
            }
            throw currentException
        }
    }

    /**
     * Uses the whole key and iv arrays. Empty content, a null or short key or iv, and each listed
     * cipher exception are logged and give an empty array, so an empty result means failure. A key
     * of 16 bytes or more that AES still rejects, such as 20 bytes, or an IV longer than 16 bytes,
     * ends in the InvalidKeyException or InvalidAlgorithmParameterException branch.
     */
    fun aesDecrypt(content: ByteArray, key: ByteArray?, iv: ByteArray?): ByteArray {
        var result = ByteArray(0)
        if (!content.isNotEmpty()) {
            ReflectionFilterHelper.log("CBC", "decrypt 6 content length is 0")
            return result
        }
        if (key == null) {
            ReflectionFilterHelper.log("CBC", "decrypt 6 key is null")
            return result
        }
        if (key.size < 16) {
            ReflectionFilterHelper.log("CBC", "decrypt 6 key error: 6 key length less than 16 bytes.")
            return result
        }
        if (iv == null) {
            ReflectionFilterHelper.log("CBC", "decrypt 6 iv is null")
            return result
        }
        if (iv.size < 16) {
            ReflectionFilterHelper.log("CBC", "decrypt 6 iv error: 6 iv length less than 16 bytes.")
            return result
        }
        val secretKey: SecretKeySpec? = SecretKeySpec(key, "AES")
        try {
            val aesCipherForDecryption = Cipher.getInstance("AES/CBC/PKCS5Padding")
            aesCipherForDecryption.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))
            result = aesCipherForDecryption.doFinal(content)
        } catch (e: NoSuchAlgorithmException) {
            ReflectionFilterHelper.log("CBC", "NoSuchAlgorithmException: " + e.message)
        } catch (e: NoSuchPaddingException) {
            ReflectionFilterHelper.log("CBC", "NoSuchPaddingException: " + e.message)
        } catch (e: InvalidKeyException) {
            ReflectionFilterHelper.log("CBC", "InvalidKeyException: " + e.message)
        } catch (e: InvalidAlgorithmParameterException) {
            ReflectionFilterHelper.log("CBC", "InvalidAlgorithmParameterException: " + e.message)
        } catch (e: IllegalBlockSizeException) {
            ReflectionFilterHelper.log("CBC", "IllegalBlockSizeException: " + e.message)
        } catch (e: BadPaddingException) {
            // A wrong key most often surfaces here, since the decrypted last block rarely carries
            // valid padding.
            ReflectionFilterHelper.log("CBC", "BadPaddingException: " + e.message)
            ReflectionFilterHelper.log("CBC", "key is not right")
        } catch (e: NullPointerException) {
            ReflectionFilterHelper.log("CBC", "NullPointerException: " + e.message)
        }
        return result
    }

    /**
     * Same checks and empty-array failure result as aesDecrypt; padding always adds 1 to 16 bytes,
     * so 5 bytes give 16 and exactly 16 bytes give 32.
     */
    fun aesEncrypt(content: ByteArray?, key: ByteArray?, iv: ByteArray): ByteArray {
        var result = ByteArray(0)
        if (content == null) {
            ReflectionFilterHelper.log("CBC", "encrypt 6 content is null")
            return result
        }
        if (!content.isNotEmpty()) {
            ReflectionFilterHelper.log("CBC", "encrypt 6 content length is 0")
            return result
        }
        if (key == null) {
            ReflectionFilterHelper.log("CBC", "encrypt 6 key is null")
            return result
        }
        if (key.size < 16) {
            ReflectionFilterHelper.log("CBC", "encrypt 6 key error: 6 key length less than 16 bytes.")
            return result
        }
        if (iv.size < 16) {
            ReflectionFilterHelper.log("CBC", "encrypt 6 iv error: 6 iv length less than 16 bytes.")
            return result
        }
        val secretKey: SecretKeySpec? = SecretKeySpec(key, "AES")
        try {
            val aesCipherForEncryption = Cipher.getInstance("AES/CBC/PKCS5Padding")
            aesCipherForEncryption.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(iv))
            result = aesCipherForEncryption.doFinal(content)
        } catch (e: NoSuchAlgorithmException) {
            ReflectionFilterHelper.log("CBC", "NoSuchAlgorithmException: " + e.message)
        } catch (e: NoSuchPaddingException) {
            ReflectionFilterHelper.log("CBC", "NoSuchPaddingException: " + e.message)
        } catch (e: InvalidKeyException) {
            ReflectionFilterHelper.log("CBC", "InvalidKeyException: " + e.message)
        } catch (e: InvalidAlgorithmParameterException) {
            ReflectionFilterHelper.log("CBC", "InvalidAlgorithmParameterException: " + e.message)
        } catch (e: IllegalBlockSizeException) {
            ReflectionFilterHelper.log("CBC", "IllegalBlockSizeException: " + e.message)
        } catch (e: BadPaddingException) {
            ReflectionFilterHelper.log("CBC", "BadPaddingException: " + e.message)
        } catch (e: NullPointerException) {
            ReflectionFilterHelper.log("CBC", "NullPointerException: " + e.message)
        }
        return result
    }

    /**
     * Encrypts the UTF-8 text under a fresh random 16-byte IV, so the same text and key give
     * different output on each call; any failure returns an empty string.
     */
    fun encryptString(plainText: String, key: ByteArray?): String {
        var result = ""
        if (TextUtils.isEmpty(plainText)) {
            ReflectionFilterHelper.log("CBC", "encrypt 2 content is null")
            return result
        }
        if (key == null) {
            ReflectionFilterHelper.log("CBC", "encrypt 2 key is null")
            return result
        }
        if (key.size < 16) {
            ReflectionFilterHelper.log("CBC", "encrypt 2 key error: 2 key length less than 16 bytes.")
            return result
        }
        val iv = SecureRandomUtil.randomBytes(16)
        var encrypted = ByteArray(0)
        if (TextUtils.isEmpty(plainText)) {
            ReflectionFilterHelper.log("CBC", "encrypt 5 content is null")
        } else if (key.size < 16) {
            ReflectionFilterHelper.log("CBC", "encrypt 5 key error: 5 key length less than 16 bytes.")
        } else if (iv.size < 16) {
            ReflectionFilterHelper.log("CBC", "encrypt 5 iv error: 5 iv length less than 16 bytes.")
        } else {
            try {
                encrypted = aesEncrypt(plainText.toByteArray(charset("UTF-8")), key, iv)
            } catch (e: UnsupportedEncodingException) {
                ReflectionFilterHelper.log("CBC", " cbc encrypt data error" + e.message)
            }
        }
        if (encrypted.isNotEmpty()) {
            val ivText = CodecUtil.bytesToHex(iv)
            val encryptedText = CodecUtil.bytesToHex(encrypted)
            if (!TextUtils.isEmpty(ivText) && !TextUtils.isEmpty(encryptedText)) {
                // In the result, characters 0..6 are ciphertext, 6..12 IV, 12..16 ciphertext,
                // 16..26 IV, 26..32 ciphertext, 32..48 IV and the rest ciphertext, which is what
                // decryptString reads back; with a 32-character IV hex, a 5-byte text gives 16
                // cipher bytes and a 64-character result.
                try {
                    // Interleave the hex IV into the hex ciphertext
                    result = encryptedText.substring(0, 6) +
                          ivText.substring(0, 6) +
                          encryptedText.substring(6, 10) +
                          ivText.substring(6, 16) +
                          encryptedText.substring(10, 16) +
                          ivText.substring(16) +
                          encryptedText.substring(16)
                } catch (e: Exception) {
                    ReflectionFilterHelper.log("CBC", "mix exception: " + e.message)
                }
            }
        }
        return result
    }

    /**
     * Needs the key used by encryptString. Text shorter than 48 characters fails the IV split and
     * gives an empty string, and a failed decryption also ends as an empty string because
     * aesDecrypt then returns no bytes.
     */
    fun decryptString(cipherText: String, key: ByteArray?): String {
        var result = ""
        if (TextUtils.isEmpty(cipherText)) {
            ReflectionFilterHelper.log("CBC", "decrypt 2 content is null")
            return result
        }
        if (key == null) {
            ReflectionFilterHelper.log("CBC", "decrypt 2 key is null")
            return result
        }
        if (key.size < 16) {
            ReflectionFilterHelper.log("CBC", "decrypt 2 key error: 2 key length less than 16 bytes.")
            return result
        }
        // Split the mixed text back into the hex IV and the hex ciphertext
        var ivPart = ""
        if (!TextUtils.isEmpty(cipherText)) {
            try {
                // The IV hex is 6..12, 16..26 and 32..48, 32 characters in all; a substring
                // exception leaves ivPart empty, which the check below turns into an empty result.
                ivPart = cipherText.substring(6, 12) +
                            cipherText.substring(16, 26) +
                            cipherText.substring(32, 48)
            } catch (e: Exception) {
                ReflectionFilterHelper.log("CBC", "getIv exception : " + e.message)
            }
        }
        var cipherPart = ""
        if (!TextUtils.isEmpty(cipherText)) {
            try {
                // The ciphertext hex is the remaining ranges 0..6, 12..16, 26..32 and 48 to the
                // end, joined in order.
                cipherPart = cipherText.substring(0, 6) +
                                cipherText.substring(12, 16) +
                                cipherText.substring(26, 32) +
                                cipherText.substring(48)
            } catch (e: Exception) {
                ReflectionFilterHelper.log("CBC", "get encryptword exception : " + e.message)
            }
        }
        if (TextUtils.isEmpty(ivPart)) {
            ReflectionFilterHelper.log("CBC", "decrypt 2 iv is null")
            return result
        }
        if (TextUtils.isEmpty(cipherPart)) {
            ReflectionFilterHelper.log("CBC", "decrypt 2 encrypt content is null")
            return result
        }
        val iv = CodecUtil.hexToBytes(ivPart)
        if (TextUtils.isEmpty(cipherPart)) {
            ReflectionFilterHelper.log("CBC", "decrypt 4 content is null")
        } else if (key.size < 16) {
            ReflectionFilterHelper.log("CBC", "decrypt 4 key error: 4 key length less than 16 bytes.")
        } else if (iv.size < 16) {
            ReflectionFilterHelper.log("CBC", "decrypt 4 iv error: 4 iv length less than 16 bytes.")
        } else {
            try {
                val decrypted = aesDecrypt(CodecUtil.hexToBytes(cipherPart), key, iv)
                result = String(decrypted, charset("UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                ReflectionFilterHelper.log("CBC", " cbc decrypt data error" + e.message)
            }
        }
        return result
    }

    fun getTrackInfoFile(): File {
        var file = trackInfoFile
        if (file == null) {
            // The day is whole days since the epoch in UTC, e.g. now 172800005 gives day 2, so the
            // file sits in apminsight/TrackInfo/2/ under the app files directory with AppEnv's
            // track file name.
            val now = System.currentTimeMillis()
            val day = (now - now % 86400000L) / 86400000L

            file = File(
                AppConfigUtils.getFilesDirPath(AppEnv.context),
                "apminsight/TrackInfo/$day/${AppEnv.getTrackFileName()}"
            )
            trackInfoFile = file
        }
        return file
    }

    /**
     * Finds the day folder as getTrackInfoFile does, but from timestamp; on any Throwable the
     * exception's message, which may be null, is returned in place of file text.
     */
    fun readTrackInfo(timestamp: Long, fileName: String): String? {
        return try {
            val day = (timestamp - timestamp % 86400000L) / 86400000L
            val file = File(
                AppConfigUtils.getFilesDirPath(AppEnv.context),
                "apminsight/TrackInfo/$day/$fileName"
            )
            CodecUtil.readFileText(file)
        } catch (throwable: Throwable) {
            throwable.message
        }
    }

    /**
     * True for primitive classes, String, the boxed wrappers of Kotlin's eight basic types and
     * java.lang.Void; every other class gives false.
     */
    fun isSimpleType(value: Class<*>): Boolean {
        return when {
            value.isPrimitive -> true
            value == String::class.java -> true
            value == Int::class.javaObjectType -> true
            value == Long::class.javaObjectType -> true
            value == Double::class.javaObjectType -> true
            value == Float::class.javaObjectType -> true
            value == Boolean::class.javaObjectType -> true
            value == Short::class.javaObjectType -> true
            value == Char::class.javaObjectType -> true
            value == Byte::class.javaObjectType -> true
            value == Void::class.java -> true
            else -> false
        }
    }

    /**
     * A null closeable does nothing, and any Throwable from close, Errors included, is discarded.
     */
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: Throwable) {
        }
    }

    // Input layout: one leading byte, the 16-byte IV, then the ciphertext.
    fun decryptWithIv(key: SecretKeySpec?, cipherText: ByteArray): ByteArray? {
        // With a 49-byte input, byte 0 is skipped, bytes 1..16 are the IV and the 32 bytes from
        // index 17 are decrypted. Unlike aesDecrypt, cipher exceptions such as bad padding are not
        // caught and reach the caller.
        if (key != null) {
            val ivStart = 1
            val ivLength = 16
            val iv = Arrays.copyOfRange(cipherText, ivStart, ivStart + ivLength)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
            val encrypted = cipher.doFinal(
                cipherText,
                ivStart + ivLength,
                cipherText.size - ivStart - ivLength
            )
            return encrypted
        }
        // null is returned only if Assertions.throwNullPointer returns.
        Assertions.throwNullPointer("key or cipherText must not be null.")
        return null
    }

}
