/*
 * Bundles several helpers in one class whose integer kind picks its binder behaviour. The helpers
 * find native libraries in the app's base and split APKs, check package signing certificates, and
 * turn binders into proxies that read an identifier string. A reflective Bundle codec handles
 * objects with BundleValue-annotated fields. For binders, asInterface wraps an IBinder for the
 * descriptor that kind selects, and getIdFromProxy on an instance of the same kind sends the
 * matching transaction. In the codec, encodeObject and encodeValue write beans and lists as tagged
 * nested Bundles, and decodeObject, decodeField and decodeList read that layout back; the
 * remaining methods read an identifier from settings, a reflected method or a bound service.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceIdProvider implements OaidSupportCheck, ServiceCallback, CallbackMatcher, NativeExpressMediaListener, BinderAdapter, SerializationHook, OaidReader, RunnableMatcherFunction {
    /**
     * Both shared instances have kinds outside 8, 11 and 13, so their binder methods take the
     * default branch.
     */
    public static final DeviceIdProvider firstInstance = new DeviceIdProvider(1);
    public static final DeviceIdProvider secondInstance = new DeviceIdProvider(2);
    public static final NetworkChecker networkChecker = new NetworkChecker(2);
    /**
     * Final and set at construction; asInterface and getIdFromProxy switch on it, with 8, 11 and
     * 13 handled explicitly and every other value using the default descriptor.
     */
    public final int kind;
    public static DeviceIdProvider instance;
    public DeviceIdProvider(int kind) {
        this.kind = kind;
    }
    /**
     * Null is ignored and an IOException from close is swallowed, so it can be called from cleanup
     * paths without its own try block.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
    /**
     * Searches each APK from getApkPaths in order, base first, for lib/<abi>/<libraryName>, trying
     * abis in the given order so earlier entries win. For abis {arm64-v8a, armeabi-v7a} and
     * libfoo.so the first probe is lib/arm64-v8a/libfoo.so. On a hit the returned loader holds the
     * still-open ZipFile and its entry, so closing the archive is the caller's job; archives
     * without a match are closed here. Returns null when no APK holds the entry or none could be
     * opened.
     */
    public static LibraryLoader findLibraryEntry(Context context, String[] abis, String libraryName, LibraryLoader loader) {
        for (String apkPath : getApkPaths(context)) {
            ZipFile zipFile = null;
            // Opening the APK may fail transiently, so it is retried a few times
            for (int attempt = 0; attempt < 5; attempt++) {
                try {
                    zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
                    break;
                } catch (IOException e) {
                }
            }
            // If every open attempt failed, zipFile is still null and this APK is skipped.
            if (zipFile != null) {
                for (int pass = 0; pass < 5; pass++) {
                    for (String abi : abis) {
                        Object[] logArgs = new Object[2];
                        String prefix = "lib";
                        char separator = File.separatorChar;
                        StringBuilder sb = new StringBuilder();
                        sb.append(prefix);
                        sb.append(separator);
                        sb.append(abi);
                        sb.append(separator);
                        sb.append(libraryName);
                        String entryName = sb.toString();
                        logArgs[0] = entryName;
                        logArgs[1] = apkPath;
                        // Each probe is reported through the caller's loader, with the entry name
                        // and APK path as arguments.
                        loader.log("Looking for %s in APK %s...", logArgs);
                        ZipEntry entry = zipFile.getEntry(entryName);
                        if (entry != null) {
                            LibraryLoader result = new LibraryLoader(1, false);
                            result.zipFile = zipFile;
                            result.zipEntry = entry;
                            return result;
                        }
                    }
                }
                try {
                    zipFile.close();
                } catch (IOException e2) {
                }
            }
        }
        return null;
    }

    /**
     * Collects the ABI directory names under which libraryName appears in any of the app's APKs,
     * without duplicates and in no set order because they come from a HashSet. With '/' as
     * separator and libfoo.so, the pattern captures the segment between lib/ and /libfoo.so, so
     * lib/x86_64/libfoo.so yields x86_64. libraryName goes into the pattern unquoted, so regex
     * metacharacters in it, such as '.', keep their regex meaning.
     */
    public static String[] findLibraryAbis(Context context, String libraryName) {
        String prefix = "lib";
        char separator = File.separatorChar;
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(separator);
        sb.append("([^\\");
        sb.append(separator);
        sb.append("]*)");
        sb.append(separator);
        sb.append(libraryName);
        Pattern pattern = Pattern.compile(sb.toString());
        HashSet abis = new HashSet();
        // An APK that cannot be opened or read contributes nothing; the result is an empty array
        // if no entry matches.
        for (String apkPath : getApkPaths(context)) {
            try {
                ZipFile zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
                Enumeration entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    Matcher matcher = pattern.matcher(((ZipEntry) entries.nextElement()).getName());
                    if (matcher.matches()) {
                        abis.add(matcher.group(1));
                    }
                }
                closeQuietly(zipFile);
            } catch (IOException e) {
            }
        }
        return (String[]) abis.toArray(new String[abis.size()]);
    }

    /**
     * Returns the base APK path first, then any split APK paths in their declared order; with two
     * splits the array has three entries.
     */
    public static String[] getApkPaths(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        if (splitSourceDirs == null || splitSourceDirs.length == 0) {
            return new String[]{applicationInfo.sourceDir};
        }
        String[] paths = new String[(splitSourceDirs.length + 1)];
        paths[0] = applicationInfo.sourceDir;
        System.arraycopy(splitSourceDirs, 0, paths, 1, splitSourceDirs.length);
        return paths;
    }

    /**
     * Accepts only packages with exactly one signature: none or more than one gives null. The
     * single signature's bytes are wrapped in a SignatureHolder, and the first certs entry whose
     * equals accepts it is returned, or null if none does.
     */
    public static final CertData matchSignature(PackageInfo packageInfo, CertData... certs) {
        Signature[] signatures = packageInfo.signatures;
        if (signatures == null) {
            return null;
        }
        if (signatures.length != 1) {
            Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
            return null;
        }
        SignatureHolder signatureHolder = new SignatureHolder(packageInfo.signatures[0].toByteArray());
        for (int i = 0; i < certs.length; i++) {
            if (certs[i].equals(signatureHolder)) {
                return certs[i];
            }
        }
        return null;
    }

    /**
     * For the two package names checked here, the full GoogleCertificates.certs list is used only
     * when the app has the system or updated-system flag; otherwise only certs[0] counts. Any
     * other package is matched against the full list. A null package or one without signatures
     * returns false.
     */
    public static final boolean isTrustedGooglePackage(PackageInfo packageInfo) {
        boolean matchAllCerts;
        if (packageInfo != null && ("com.android.vending".equals(packageInfo.packageName) || "com.google.android.gms".equals(packageInfo.packageName))) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            matchAllCerts = applicationInfo != null && (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
        } else {
            matchAllCerts = true;
        }
        if (packageInfo == null || packageInfo.signatures == null) {
            return false;
        }
        return (matchAllCerts ? matchSignature(packageInfo, GoogleCertificates.certs) : matchSignature(packageInfo, GoogleCertificates.certs[0])) != null;
    }
    /**
     * Sends one binder transaction through a proxy built by asInterface of the same kind and
     * returns the reply's string. Kind 8 uses code 3, kinds 11 and 13 share one descriptor with
     * codes 1 and 3, and any other kind uses code 1 on the default descriptor. For kinds 8, 11 and
     * 13 a null service returns null without a call.
     */
    @Override
    public Object getIdFromProxy(Object service) throws RemoteException {
        switch (this.kind) {
            case 8:
                DidAidlInterface supplementaryDidInterface = (DidAidlInterface) service;
                String didId = null;
                if (supplementaryDidInterface != null) {
                    DidAidlProxy supplementaryDidProxy = (DidAidlProxy) supplementaryDidInterface;
                    // Both parcels come from the pool and are recycled in finally, whether the
                    // transaction succeeds or throws.
                    Parcel didData = Parcel.obtain();
                    Parcel didReply = Parcel.obtain();
                    try {
                        didData.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                        supplementaryDidProxy.binder.transact(3, didData, didReply, 0);
                        // readException must run before the payload is read: it rethrows an
                        // exception the remote side wrote into the reply instead of misreading it
                        // as the string.
                        didReply.readException();
                        didId = didReply.readString();
                    } finally {
                        didReply.recycle();
                        didData.recycle();
                    }
                }
                return didId;
            case 11:
                MsaIdInterface msaIdInterface = (MsaIdInterface) service;
                String msaId = null;
                if (msaIdInterface != null) {
                    MsaIdProxy msaIdProxy = (MsaIdProxy) msaIdInterface;
                    Parcel msaData = Parcel.obtain();
                    Parcel msaReply = Parcel.obtain();
                    try {
                        msaData.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                        msaIdProxy.remote.transact(1, msaData, msaReply, 0);
                        msaReply.readException();
                        msaId = msaReply.readString();
                    } finally {
                        msaReply.recycle();
                        msaData.recycle();
                    }
                }
                return msaId;
            case 13:
                MsaIdInterface bunIdInterface = (MsaIdInterface) service;
                String bunId = null;
                if (bunIdInterface != null) {
                    MsaIdProxy bunIdProxy = (MsaIdProxy) bunIdInterface;
                    Parcel bunData = Parcel.obtain();
                    Parcel bunReply = Parcel.obtain();
                    try {
                        bunData.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                        bunIdProxy.remote.transact(3, bunData, bunReply, 0);
                        bunReply.readException();
                        bunId = bunReply.readString();
                    } finally {
                        bunReply.recycle();
                        bunData.recycle();
                    }
                }
                return bunId;
            default:
                DeviceIdServiceProxy deviceIdServiceProxy = (DeviceIdServiceProxy) service;
                Parcel deviceIdData = Parcel.obtain();
                Parcel deviceIdReply = Parcel.obtain();
                try {
                    deviceIdData.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                    deviceIdServiceProxy.remote.transact(1, deviceIdData, deviceIdReply, 0);
                    deviceIdReply.readException();
                    return deviceIdReply.readString();
                } finally {
                    deviceIdReply.recycle();
                    deviceIdData.recycle();
                }
        }
    }
    /**
     * True only when the holder and its message are present and the message's callback equals
     * runnable; a null holder or message never matches.
     */
    @Override
    public boolean matches(Object holder, Runnable runnable) {
        QueuedMessage messageHolder = (QueuedMessage) holder;
        return messageHolder != null && messageHolder.message != null && runnable.equals(messageHolder.message.getCallback());
    }
    /**
     * Reads the Bundle entry named after the field. A nested Bundle tagged as a list is decoded
     * against the field's generic type. One tagged as a bean becomes a new instance of the field's
     * type, which needs a no-arg constructor, filled by decodeObject. An untagged Bundle is
     * assigned as is. If nested decoding throws, the error is logged and the field is left
     * unchanged, as it is for a missing entry.
     */
    public void decodeField(EncodableBean encodableBean, Field field, Bundle bundle) throws IllegalAccessException {
        String name = field.getName();
        Object value = bundle.get(name);
        if (value instanceof Bundle) {
            try {
                Bundle valueBundle = (Bundle) value;
                // "_val_type_": 1 marks a list, 0 a nested bean
                int valueType = valueBundle.getInt("_val_type_", -1);
                if (valueType == 1) {
                    value = decodeList(field.getGenericType(), valueBundle);
                } else if (valueType == 0) {
                    value = decodeObject((EncodableBean) field.getType().newInstance(), (Bundle) value);
                }
            } catch (Exception e) {
                Log.e("MessageCodec", "decode, read value of the field exception, field name: " + name);
                value = null;
            }
        }
        if (value != null) {
            // Access is opened only for the write and then set back to its earlier state.
            boolean isAccessible = field.isAccessible();
            field.setAccessible(true);
            field.set(encodableBean, value);
            field.setAccessible(isAccessible);
        }
    }
    /**
     * Turns a binder into the object getIdFromProxy expects for the same kind; a null binder gives
     * null. If the binder is local and its interface already has the expected type, that object is
     * returned directly; otherwise a new proxy wrapping the binder is returned.
     */
    @Override
    public Object asInterface(IBinder iBinder) {
        switch (this.kind) {
            case 8:
                int i = DidServiceHolder.state;
                if (iBinder == null) {
                    return null;
                }
                IInterface localInterface = iBinder.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                if (localInterface == null || !(localInterface instanceof DidAidlInterface)) {
                    DidAidlProxy supplementaryDidProxy = new DidAidlProxy();
                    supplementaryDidProxy.binder = iBinder;
                    return supplementaryDidProxy;
                }
                return (DidAidlInterface) localInterface;
            case 11:
                int i2 = BinderStub.DEFAULT_CODE;
                if (iBinder == null) {
                    return null;
                }
                IInterface localInterface2 = iBinder.queryLocalInterface("com.bun.lib.MsaIdInterface");
                if (localInterface2 == null || !(localInterface2 instanceof MsaIdInterface)) {
                    MsaIdProxy msaIdProxy = new MsaIdProxy();
                    msaIdProxy.remote = iBinder;
                    return msaIdProxy;
                }
                return (MsaIdInterface) localInterface2;
            case 13:
                int i3 = BinderStub.DEFAULT_CODE;
                if (iBinder == null) {
                    return null;
                }
                IInterface localInterface3 = iBinder.queryLocalInterface("com.bun.lib.MsaIdInterface");
                if (localInterface3 == null || !(localInterface3 instanceof MsaIdInterface)) {
                    MsaIdProxy bunIdProxy = new MsaIdProxy();
                    bunIdProxy.remote = iBinder;
                    return bunIdProxy;
                }
                return (MsaIdInterface) localInterface3;
            default:
                int i4 = DeviceIdDescriptor.CODE;
                if (iBinder == null) {
                    return null;
                }
                IInterface localInterface4 = iBinder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
                if (localInterface4 == null || !(localInterface4 instanceof DeviceIdServiceInterface)) {
                    DeviceIdServiceProxy deviceIdServiceProxy = new DeviceIdServiceProxy();
                    deviceIdServiceProxy.remote = iBinder;
                    return deviceIdServiceProxy;
                }
                return (DeviceIdServiceInterface) localInterface4;
        }
    }
    /**
     * Fills the annotated fields of encodableBean from bundle and returns the same instance; a
     * null bundle returns it untouched. Fields come from the class and each superclass up to
     * Object, so inherited annotated fields are decoded too. A field whose assignment fails is
     * logged and skipped while the others continue.
     */
    public EncodableBean decodeObject(EncodableBean encodableBean, Bundle bundle) {
        if (bundle == null) {
            return encodableBean;
        }
        // Set before any value is read so Parcelable and Serializable entries are unparcelled with
        // this code's class loader.
        bundle.setClassLoader(getClass().getClassLoader());
        for (Class<?> classRef = encodableBean.getClass(); classRef != null; classRef = classRef.getSuperclass()) {
            for (Field field : classRef.getDeclaredFields()) {
                if (field.isAnnotationPresent(BundleValue.class)) {
                    try {
                        decodeField(encodableBean, field, bundle);
                    } catch (IllegalAccessException | IllegalArgumentException e) {
                        Log.e("MessageCodec", "decode, set value of the field exception, field name:" + field.getName());
                    }
                }
            }
        }
        return encodableBean;
    }
    /**
     * Writes each BundleValue-annotated field of the bean and its superclasses into bundle under
     * the field's name via encodeValue, and returns that bundle; a null bean leaves it as it was.
     * The walk runs from the concrete class upward, so a same-named superclass field with a
     * non-null value is written later and replaces the subclass's entry.
     */
    public Bundle encodeObject(EncodableBean encodableBean, Bundle bundle) {
        if (encodableBean != null) {
            for (Class<?> classRef = encodableBean.getClass(); classRef != null; classRef = classRef.getSuperclass()) {
                for (Field field : classRef.getDeclaredFields()) {
                    if (field.isAnnotationPresent(BundleValue.class)) {
                        try {
                            boolean isAccessible = field.isAccessible();
                            field.setAccessible(true);
                            encodeValue(field.getName(), field.get(encodableBean), bundle);
                            field.setAccessible(isAccessible);
                        } catch (IllegalAccessException | IllegalArgumentException e) {
                            Log.e("MessageCodec", "encode, get value of the field exception, field name: " + field.getName());
                        }
                    }
                }
            }
        }
        return bundle;
    }
    /**
     * Example: a list of "a" and "b" is a head bundle tagged 1 whose _next_item_ holds {_value_:
     * a}, which links on to {_value_: b}. The head carries no value, so reading starts at its
     * first link and returns [a, b].
     */
    public ArrayList decodeList(Type type, Bundle bundle) throws IllegalAccessException, InstantiationException {
        ArrayList list = new ArrayList();
        // List items are stored as a chain of bundles linked by "_next_item_"
        Bundle item = bundle.getBundle("_next_item_");
        while (item != null) {
            Object value = item.get("_value_");
            // Strings, Serializable values and null (an item encoded without a value) are added as
            // is. Bundles tagged 0 become new instances of the list's element type, which requires
            // a parameterized type with a concrete class argument. Tag 1 and untagged Bundles
            // throw. Any other value is skipped.
            if (value != null && !value.getClass().isPrimitive() && !(value instanceof String) && !(value instanceof Serializable)) {
                if (value instanceof Bundle) {
                    Bundle valueBundle = (Bundle) value;
                    int valueType = valueBundle.getInt("_val_type_", -1);
                    if (valueType == 1) {
                        throw new InstantiationException("Nested List can not be supported");
                    } else if (valueType == 0) {
                        list.add(decodeObject((EncodableBean) ((Class) ((ParameterizedType) type).getActualTypeArguments()[0]).newInstance(), valueBundle));
                    } else {
                        throw new InstantiationException("Unknown type can not be supported");
                    }
                }
            } else {
                list.add(value);
            }
            item = item.getBundle("_next_item_");
        }
        return list;
    }
    /**
     * Builds the chain decodeList reads. The head bundle is created only for the first item and
     * tagged 1, so an empty list puts nothing under key and decoding leaves the field untouched.
     * Each item gets its own bundle with the value under _value_, linked from the previous one; a
     * null item's bundle has no _value_.
     */
    public void encodeList(String key, List list, Bundle bundle) {
        Bundle current = null;
        for (Object item : list) {
            if (current == null) {
                current = new Bundle();
                bundle.putBundle(key, current);
                current.putInt("_val_type_", 1);
            }
            Bundle itemBundle = new Bundle();
            encodeValue("_value_", item, itemBundle);
            current.putBundle("_next_item_", itemBundle);
            current = itemBundle;
        }
    }
    /**
     * Stores one value under key using the first type that matches, so order matters. String is
     * checked before CharSequence, and Parcelable and List come before Serializable, so lists
     * become chains rather than serialized objects. EncodableBean comes after Serializable, so a
     * bean that is also Serializable is stored serialized, not as a bundle tagged 0. Null stores
     * nothing, and an unmatched type is logged and dropped.
     */
    public void encodeValue(String key, Object value, Bundle bundle) {
        if (value == null) {
            return;
        }
        if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Short) {
            bundle.putShort(key, (Short) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof CharSequence) {
            bundle.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof byte[]) {
            bundle.putByteArray(key, (byte[]) value);
        } else if (value instanceof List) {
            encodeList(key, (List) value, bundle);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else if (value instanceof EncodableBean) {
            EncodableBean encodableBean = (EncodableBean) value;
            Bundle beanBundle = new Bundle();
            encodeObject(encodableBean, beanBundle);
            beanBundle.putInt("_val_type_", 0);
            bundle.putBundle(key, beanBundle);
        } else {
            Log.e("MessageCodec", "cannot support type, " + key);
        }
    }
    /**
     * All ten video callbacks are empty, so video events from the ad view are ignored.
     */
    @Override
    public void onVideoCached(NativeExpressADView nativeExpressADView) {
    }
    @Override
    public void onVideoComplete(NativeExpressADView nativeExpressADView) {
    }
    @Override
    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
    }
    @Override
    public void onVideoInit(NativeExpressADView nativeExpressADView) {
    }
    @Override
    public void onVideoLoading(NativeExpressADView nativeExpressADView) {
    }
    @Override
    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
    }
    @Override
    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
    }
    @Override
    public void onVideoPause(NativeExpressADView nativeExpressADView) {
    }
    @Override
    public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {
    }
    @Override
    public void onVideoStart(NativeExpressADView nativeExpressADView) {
    }
    /**
     * A null context counts as unsupported; otherwise the shared networkChecker decides and its
     * result is unboxed.
     */
    @Override
    public boolean isIdSupported(Context context) {
        if (context == null) {
            return false;
        }
        return (Boolean) networkChecker.apply(context);
    }
    /**
     * True for null and for any String, false for every other object.
     */
    @Override
    public Boolean isEmptyOrString(Object value) {
        if ((value instanceof String) || value == null) {
            return true;
        }
        return false;
    }
    /**
     * Works only when OaidReflector has both its class and instance set; otherwise it returns
     * null. The stored method is invoked with the context, and a non-null result is cast to
     * String. Any exception in the call, including a failed cast, is logged and gives null.
     */
    @Override
    public String getOaidViaReflection(Context context) {
        if (context == null) {
            return null;
        }
        boolean isLoaded = (OaidReflector.clazz == null || OaidReflector.instance == null) ? false : true;
        if (!isLoaded) {
            return null;
        }
        Method method = OaidReflector.getOaidMethod;
        Object target = OaidReflector.instance;
        if (target != null && method != null) {
            try {
                Object result = method.invoke(target, context);
                if (result != null) {
                    return (String) result;
                }
            } catch (Exception e) {
                Log.e("IdentifierManager", "invoke exception!", e);
            }
        }
        return null;
    }
    /**
     * Tries two sources in order. A non-empty identifier in global settings is returned at once
     * with its limit flag and a fixed version code. Otherwise it binds to an identifier service in
     * one package. If that yields a pair, the identifier and flag come from it and the version
     * code from that package's info.
     */
    @Override
    public OaidInfo getOaidInfo(Context context) {
        HmsOaidInfo oaidResult = new HmsOaidInfo();
        // Starts at 0, so a result from neither source, or one from the service without package
        // info, reports version 0.
        oaidResult.hwIdVersionCode = 0L;
        try {
            String oaid = Settings.Global.getString(context.getContentResolver(), "pps_oaid");
            String trackLimit = Settings.Global.getString(context.getContentResolver(), "pps_track_limit");
            if (!TextUtils.isEmpty(oaid)) {
                oaidResult.oaid = oaid;
                // parseBoolean gives false for a missing value or for anything other than "true"
                // in any letter case.
                oaidResult.isTrackLimited = Boolean.parseBoolean(trackLimit);
                oaidResult.hwIdVersionCode = 202003021704L;
                return oaidResult;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
        // The intent is limited to one package; a null pair leaves the result without an
        // identifier.
        Pair pair = (Pair) new ServiceConnector(context, intent, OaidProvider.defaultInstance).connect();
        if (pair != null) {
            oaidResult.oaid = (String) pair.first;
            oaidResult.isTrackLimited = (Boolean) pair.second;
            int versionCode = 0;
            try {
                PackageInfo packageInfo = PackageUtils.getPackageInfo(0, "com.huawei.hwid", context);
                if (packageInfo != null) {
                    versionCode = packageInfo.versionCode;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            oaidResult.hwIdVersionCode = versionCode;
        }
        return oaidResult;
    }
}
