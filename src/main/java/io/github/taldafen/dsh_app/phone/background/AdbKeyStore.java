/*
 * Creates an RSA identity on first use and reuses it afterwards. privateKey() and certificate()
 * both call load(), which holds one static lock. Under it, load returns the cached pair, or reads
 * the two files when both exist, or otherwise generates a new pair. Generation builds a version 3
 * TBS structure with Bouncy Castle, signs its DER encoding with SHA256withRSA through a JCA
 * Signature and reparses the result with the platform X.509 factory. It then writes both files and
 * narrows their permissions. Checked exceptions escape unchanged through rethrow.
 */
package io.github.taldafen.dsh_app.phone.background;

import android.content.Context;
import android.system.Os;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;

import javax.security.auth.x500.X500Principal;

import unnamed.Result;
import kotlin.Unit;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.CharsKt;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DeltaCertificateDescriptor;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x509.Validity;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.jcajce.io.OutputStreamFactory;
import org.bouncycastle.jcajce.util.DefaultJcaJceHelper;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.RuntimeOperatorException;
import org.bouncycastle.util.Strings;

import unnamed.Closeables2;
import unnamed.Failures;
import unnamed.ObjectPair;

/** App-private RSA identity for phone ADB: a PKCS#8 private key and a
 *  self-signed X.509 certificate, generated on first use and kept in the
 *  app's files directory so later sessions reuse them. */
public final class AdbKeyStore {

    /**
     * The single Companion instance; its only member exposes the shared identity lock.
     */
    private static final Companion Companion = new Companion(null);

    /**
     * Directory holding both identity files.
     */
    private final File dir;
    /**
     * DER PKCS#8 encoding of the RSA private key, as written by generate and parsed by read.
     */
    private final File keyFile;
    /**
     * DER encoding of the self-signed X.509 certificate.
     */
    private final File certFile;
    /**
     * Pair of (PrivateKey, Certificate), null until a load succeeds; a load that throws leaves it
     * null, so the next call tries again. Volatile so a pair stored under the lock is visible to
     * other threads.
     */
    private volatile ObjectPair cached;

    /**
     * Only fixes the paths; no key material is read or created until the first accessor call.
     */
    public AdbKeyStore(Context context) {
        File base = new File(context.getFilesDir(), "phone-adb");
        base.mkdirs();
        this.dir = base;
        this.keyFile = new File(dir, "adbkey.pk8");
        this.certFile = new File(dir, "adbkey.crt");
    }

    /**
     * Locks this instance and then, inside load, the static identityLock, so callers always take
     * the two locks in that order.
     */
    public final synchronized PrivateKey privateKey() {
        return (PrivateKey) load().first;
    }

    /**
     * Once cached, every call returns the same certificate, whose public key matches privateKey().
     */
    public final synchronized Certificate certificate() {
        return (Certificate) load().second;
    }

    private ObjectPair load() {
        // identityLock is static, so first-time reading or generating is serialized across all
        // AdbKeyStore instances, not only within one.
        synchronized (identityLock) {
            ObjectPair cached = this.cached;
            if (cached == null) {
                // Both files are required; if only one exists, generate runs and writes over it.
                if (keyFile.isFile() && certFile.isFile()) {
                    cached = read();
                } else {
                    cached = generate();
                }
                this.cached = cached;
            }
            return cached;
        }
    }

    private ObjectPair read() {
        try {
            // Expects the PKCS#8 bytes written by generate; a corrupt or non-RSA file throws, and
            // the cache stays empty.
            PrivateKey privateKey = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(FilesKt.readBytes(keyFile)));

            // On a parse failure the stream and the error go to closeSuppressed before the error
            // is rethrown; on success the stream is closed directly.
            FileInputStream is = new FileInputStream(certFile);
            Certificate cert;
            try { cert = CertificateFactory.getInstance("X.509").generateCertificate(is); }
            catch (Throwable e) { Closeables2.closeSuppressed(is, e); throw e; }
            is.close();
            return new ObjectPair(privateKey, cert);
        } catch (Throwable thrown) {
            // rethrow passes checked exceptions such as IOException or GeneralSecurityException to
            // the caller unwrapped, even though load declares none.
            throw rethrow(thrown);
        }
    }

    private ObjectPair generate() {
        try {
            // 2048-bit RSA key pair.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair keyPair = generator.generateKeyPair();

            // One timestamp drives the serial and the validity window; for example now = 1,000,000
            // ms gives serial 1000000, notBefore 940,000 ms and notAfter 946,081,000,000 ms.
            long now = System.currentTimeMillis();
            X500Principal principal = new X500Principal("CN=dsh-app");
            BigInteger serial = BigInteger.valueOf(now);
            // Validity starts one minute before generation.
            Date notBefore = new Date(now - 60000L);
            // 946,080,000,000 ms is 946,080,000 s, or 10,950 days, which is 30 years of 365 days.
            Date notAfter = new Date(now + 946080000000L);
            Key publicKey = keyPair.getPublic();
            // Issuer and subject are the same name, and the certificate is signed with the key it
            // certifies, which makes it self-signed.
            X500Name issuer = X500Name.getInstance(principal.getEncoded());
            X500Name subject = X500Name.getInstance(principal.getEncoded());
            // Built from the public key's X.509 SubjectPublicKeyInfo encoding.
            SubjectPublicKeyInfo keyInfo = SubjectPublicKeyInfo.getInstance(publicKey.getEncoded());
            Time startTime = new Time(notBefore);
            Time endTime = new Time(notAfter);
            V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
            tbs.setSerialNumber(new ASN1Integer(serial));
            tbs.setIssuer(issuer);
            tbs.setStartDate(startTime);
            tbs.setEndDate(endTime);
            tbs.setSubject(subject);
            tbs.setSubjectPublicKeyInfo(keyInfo);
            ExtensionsGenerator extensionsBuilder = new ExtensionsGenerator();
            // The signer of JcaContentSignerBuilder(SIGNATURE_ALGORITHM).
            String signerAlgorithm = SIGNATURE_ALGORITHM;
            PrivateKey signingKey = keyPair.getPrivate();
            AlgorithmIdentifier algorithm;
            java.io.OutputStream signatureStream;
            Signature signature;
            try {
                DefaultSignatureAlgorithmIdentifierFinder registry = new DefaultSignatureAlgorithmIdentifierFinder();
                // Upper-cased, SHA256withRSA becomes SHA256WITHRSA, which is not in the set, so
                // the identifier comes from registry.find("SHA256withRSA").
                HashSet keyDefinedNames = KEY_DEFINED_NAMES;
                String algorithmName = signerAlgorithm;
                // Some signer names take the concrete algorithm from the key itself.
                if (keyDefinedNames.contains(Strings.toUpperCase(algorithmName))) {
                    algorithm = registry.find(signingKey.getAlgorithm());
                } else {
                    algorithm = registry.find(algorithmName);
                }
                // The Signature is initialised with the new private key and wrapped in a stream,
                // so bytes later written to signatureStream feed the signature.
                signature = new DefaultJcaJceHelper().createSignature(algorithmName);
                signature.initSign(signingKey);
                signatureStream = OutputStreamFactory.createStream(signature);
            } catch (GeneralSecurityException e) {
                // OperatorCreationException is checked; the outer catch passes it through rethrow
                // so it leaves generate as is.
                OperatorCreationException failure = new OperatorCreationException("cannot create signer: " + e.getMessage(), e);
                throw failure;
            }
            // The TBS must carry the same algorithm identifier that is placed in the outer
            // certificate sequence.
            tbs.setSignature(algorithm);
            // Extensions are set only when at least one was added; an empty generator leaves the
            // TBS without an extensions field.
            if (!extensionsBuilder.isEmpty()) {
                // The delta descriptor is parsed from the extension's octets, stripped of fields
                // equal to this certificate's own values, and put back with the original
                // criticality.
                Extension deltaExtension =
                        extensionsBuilder.getExtension(Extension.deltaCertificateDescriptor);
                if (deltaExtension != null) {
                    ASN1Primitive parsed;
                    try {
                        parsed = ASN1Primitive.fromByteArray(deltaExtension.getExtnValue().getOctets());
                    } catch (IOException e) {
                        throw new IllegalArgumentException("can't convert extension: " + e.getMessage(), e);
                    }
                    DeltaCertificateDescriptor descriptor;
                    if (parsed != null) {
                        descriptor = DeltaCertificateDescriptor.getInstance(parsed);
                    } else {
                        descriptor = null;
                    }
                    // Generated before the extensions are set, so the comparisons use the
                    // signature algorithm, issuer, validity and subject already filled in.
                    TBSCertificate tbsCertificate = tbs.generateTBSCertificate();
                    Extensions currentExtensions = extensionsBuilder.generate();
                    // Drop descriptor fields that repeat the certificate's own values.
                    ASN1Integer deltaSerial = descriptor.getSerialNumber();
                    AlgorithmIdentifier deltaSignature = descriptor.getSignature();
                    AlgorithmIdentifier keptSignature =
                            deltaSignature != null && deltaSignature.equals(tbsCertificate.getSignature()) ? null : deltaSignature;
                    X500Name deltaIssuer = descriptor.getIssuer();
                    X500Name keptIssuer =
                            deltaIssuer != null && deltaIssuer.equals(tbsCertificate.getIssuer()) ? null : deltaIssuer;
                    Validity deltaValidity = descriptor.getValidityObject();
                    Validity keptValidity =
                            deltaValidity != null && deltaValidity.equals(tbsCertificate.getValidity()) ? null : deltaValidity;
                    X500Name deltaSubject = descriptor.getSubject();
                    X500Name keptSubject =
                            deltaSubject != null && deltaSubject.equals(tbsCertificate.getSubject()) ? null : deltaSubject;
                    SubjectPublicKeyInfo deltaKeyInfo = descriptor.getSubjectPublicKeyInfo();
                    Extensions deltaExtensions = descriptor.getExtensions();
                    // A descriptor extension is kept only if its id is in the current set, it is
                    // not the descriptor itself, and it differs from the current one. If none are
                    // kept, the field becomes null.
                    if (deltaExtensions != null) {
                        ExtensionsGenerator differing = new ExtensionsGenerator();
                        Enumeration ids = currentExtensions.oids();
                        while (true) {
                            boolean more = ids.hasMoreElements();
                            if (!more) {
                                break;
                            }
                            ASN1ObjectIdentifier id = (ASN1ObjectIdentifier) ids.nextElement();
                            if (!Extension.deltaCertificateDescriptor.equals(id)) {
                                Extension candidate = deltaExtensions.getExtension(id);
                                if (candidate != null && !candidate.equals(currentExtensions.getExtension(id))) {
                                    ASN1ObjectIdentifier candidateId = candidate.getExtnId();
                                    if (differing.hasExtension(candidateId)) {
                                        // A repeated id would put the same extension twice into
                                        // the rebuilt set, so it is rejected.
                                        throw new IllegalArgumentException("extension " + candidateId + " already added");
                                    }
                                    differing.addExtension(candidate);
                                }
                            }
                        }
                        deltaExtensions = differing.isEmpty() ? null : differing.generate();
                    }
                    ASN1BitString deltaSignatureValue = descriptor.getSignatureValue();
                    DeltaCertificateDescriptor trimmed = new DeltaCertificateDescriptor(deltaSerial, keptSignature,
                            keptIssuer, keptValidity, keptSubject, deltaKeyInfo, deltaExtensions, deltaSignatureValue);
                    try {
                        extensionsBuilder.replaceExtension(Extension.deltaCertificateDescriptor,
                                deltaExtension.isCritical(), trimmed);
                    } catch (IOException e) {
                        throw new IllegalStateException("unable to replace deltaCertificateDescriptor: " + e.getMessage(), e);
                    }
                }
                Extensions extensions = extensionsBuilder.generate();
                // setExtensions also notes whether a subjectAltName is marked critical; an absent
                // or non-critical one leaves it unset.
                tbs.setExtensions(extensions);
            }

            X509CertificateHolder holder;
            try {
                // Built after every field is set; its DER bytes are exactly the data that gets
                // signed.
                TBSCertificate tbsCertificate = tbs.generateTBSCertificate();
                tbsCertificate.encodeTo(signatureStream, ASN1Encoding.DER);
                signatureStream.close();
                byte[] signatureBytes;
                try {
                    signatureBytes = signature.sign();
                } catch (SignatureException e) {
                    throw new RuntimeOperatorException("exception obtaining signature: " + e.getMessage(), e);
                }
                // An X.509 certificate is the sequence of TBS, algorithm identifier and signature
                // as a BIT STRING, in that order.
                holder = new X509CertificateHolder(org.bouncycastle.asn1.x509.Certificate.getInstance(new DERSequence(
                        new ASN1Encodable[]{tbsCertificate, algorithm, new DERBitString(signatureBytes)})));
                holder.toASN1Structure().getClass();
            } catch (IOException e) {
                throw new IllegalArgumentException("cannot produce certificate signature", e);
            }

            Certificate cert;
            try {
                // Never taken; keeps the provider failure branch of the conversion.
                if (false) {
                    throw (NoSuchProviderException) null;
                }
                // Reparsed by the platform factory so the cached value is a standard
                // X509Certificate rather than a Bouncy Castle holder.
                cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(holder.getEncoded()));
            } catch (IOException e) {
                CertificateParsingException failure = new CertificateParsingException("exception parsing certificate: " + e.getMessage(), e);
                throw failure;
            } catch (NoSuchProviderException e) {
                CertificateException failure = new CertificateException("cannot find required provider:" + e.getMessage(), e);
                throw failure;
            }

            // The same PKCS#8 bytes that read() parses later.
            byte[] resolvedKey = new PKCS8EncodedKeySpec(keyPair.getPrivate().getEncoded()).getEncoded();
            byte[] certBytes = cert.getEncoded();
            boolean keyCreated = false;
            boolean certCreated = false;
            try {
                // createNewFile returns false when the file already exists, for example a lone key
                // file. writeBytes then overwrites it, and the failure path below leaves that file
                // in place.
                keyCreated = keyFile.createNewFile();
                FilesKt.writeBytes(keyFile, resolvedKey);
                certCreated = certFile.createNewFile();
                FilesKt.writeBytes(certFile, certBytes);
            } catch (Exception e) {
                // Remove only the files this attempt created.
                if (keyCreated) {
                    // Delete failures are recorded rather than thrown, so the caller sees the
                    // original write exception.
                    try { Result.constructor_impl(Boolean.valueOf(keyFile.delete())); } catch (Throwable failure) { Failures.record(failure); }
                }
                if (certCreated) {
                    try { Result.constructor_impl(Boolean.valueOf(certFile.delete())); } catch (Throwable failure) { Failures.record(failure); }
                }
                throw e;
            }
            // Runs only after both writes succeed; a chmod failure does not fail generation.
            narrowIdentityFiles();
            // Returns the in-memory key rather than rereading it from disk.
            return new ObjectPair(keyPair.getPrivate(), cert);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /** Restricts both identity files to owner read/write; failures are ignored. */
    private void narrowIdentityFiles() {
        try {
            String keyPath = keyFile.getPath();
            CharsKt.checkRadix(8);
            // Integer.parseInt("600", 8) is 384, mode 0600, which allows read and write for the
            // owner only; the radix is checked before each parse.
            Os.chmod(keyPath, Integer.parseInt("600", 8));
            String certPath = certFile.getPath();
            CharsKt.checkRadix(8);
            Os.chmod(certPath, Integer.parseInt("600", 8));
            Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable failure) { Failures.record(failure); }
    }

    /** Throws any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to a type variable is unchecked and erased, so the original throwable is thrown
        // as is. The RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    public static final class Companion {
        /**
         * The marker-taking constructor only delegates to the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Exposes the static lock used by load, so other code can synchronize with identity
         * loading.
         */
        public final Object getIdentityLock() {
            return AdbKeyStore.identityLock;
        }

        private Companion() {}
    }

    /**
     * Shared by every instance; load holds it while reading or generating.
     */
    private static final Object identityLock = new Object();

    /** The signature algorithm of the self-signed certificate. */
    private static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

    /** Signer names whose concrete algorithm comes from the key (as in JcaContentSignerBuilder). */
    private static final HashSet KEY_DEFINED_NAMES = new HashSet(java.util.Arrays.asList(
            "DILITHIUM", "SPHINCS+", "SPHINCSPLUS", "ML-DSA", "SLH-DSA", "HASH-ML-DSA", "HASH-SLH-DSA"));
}
