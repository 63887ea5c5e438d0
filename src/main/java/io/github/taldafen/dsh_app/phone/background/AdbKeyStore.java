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
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.security.auth.x500.X500Principal;

import unnamed.Result;
import kotlin.Unit;

import unnamed.AlgorithmId;
import unnamed.AlgorithmRegistry;
import unnamed.ArgumentErrors;
import unnamed.Asn1Integer;
import unnamed.Asn1Sequence;
import unnamed.Asn1Value;
import unnamed.BitString;
import unnamed.CertExtension;
import unnamed.CertTime;
import unnamed.CertificateAssembler;
import unnamed.CertificateHolder;
import unnamed.CertificateParseFailure;
import unnamed.Closeables2;
import unnamed.ConstructorMarker;
import unnamed.ConversionErrors;
import unnamed.DeltaCertificateDescriptor;
import unnamed.DistinguishedName;
import unnamed.Extensions;
import unnamed.ExtensionsBuilder;
import unnamed.Failures;
import unnamed.FileIo;
import unnamed.MessageErrors;
import unnamed.ObjectIdentifier;
import unnamed.ObjectPair;
import unnamed.ProviderMissingException;
import unnamed.Radix;
import unnamed.SignatureGenerationException;
import unnamed.SignatureOutputStream;
import unnamed.SignerConfig;
import unnamed.SignerCreationException;
import unnamed.SubjectKeyInfo;
import unnamed.TbsCertificate;
import unnamed.TbsCertificateBuilder;
import unnamed.TextCase;
import unnamed.ValidityPeriod;

/** App-private RSA identity for phone ADB: a PKCS#8 private key and a
 *  self-signed X.509 certificate, generated on first use and kept in the
 *  app's files directory so later sessions reuse them. */
public final class AdbKeyStore {

    private static final Companion Companion = new Companion(null);

    private final File dir;
    private final File keyFile;
    private final File certFile;
    /**
     * Filled once under identityLock and then only read; holds the private key first and the
     * certificate second.
     */
    private volatile ObjectPair cached;

    public AdbKeyStore(Context context) {
        // The result of mkdirs is ignored, so a directory that already exists is fine.
        File base = new File(context.getFilesDir(), "phone-adb");
        base.mkdirs();
        this.dir = base;
        this.keyFile = new File(dir, "adbkey.pk8");
        this.certFile = new File(dir, "adbkey.crt");
    }

    /**
     * Also takes the static identityLock inside load, so every instance in the process shares one
     * read-or-generate step.
     */
    public final synchronized PrivateKey privateKey() {
        return (PrivateKey) load().first;
    }

    public final synchronized Certificate certificate() {
        return (Certificate) load().second;
    }

    private ObjectPair load() {
        // identityLock is static, so two stores over the same directory cannot both generate and
        // overwrite the files.
        synchronized (identityLock) {
            ObjectPair cached = this.cached;
            if (cached == null) {
                // Both files must exist to be read; if only one is left, generate overwrites it.
                if (keyFile.isFile() && certFile.isFile()) {
                    cached = read();
                } else {
                    cached = generate();
                }
                // Set only after read or generate returns, so a thrown failure leaves the cache
                // empty and the next call tries again.
                this.cached = cached;
            }
            return cached;
        }
    }

    private ObjectPair read() {
        try {
            // The key file holds raw PKCS#8 DER bytes, as generate writes them.
            PrivateKey privateKey = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(FileIo.readBytes(keyFile)));

            FileInputStream is = new FileInputStream(certFile);
            Certificate cert;
            try { cert = CertificateFactory.getInstance("X.509").generateCertificate(is); }
            catch (Throwable e) { Closeables2.closeSuppressed(is, e); throw e; }
            is.close();
            return new ObjectPair(privateKey, cert);
        } catch (Throwable thrown) {
            // rethrow passes checked exceptions through unchanged instead of wrapping them.
            throw rethrow(thrown);
        }
    }

    private ObjectPair generate() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair keyPair = generator.generateKeyPair();

            long now = System.currentTimeMillis();
            X500Principal principal = new X500Principal("CN=dsh-app");
            // The serial is the creation time in milliseconds, so identities generated at
            // different milliseconds get different serials.
            BigInteger serial = BigInteger.valueOf(now);
            // Backdated one minute, so a peer whose clock runs slightly behind still accepts the
            // certificate right after creation.
            Date notBefore = new Date(now - 60000L);
            // 946080000000 ms = 946080000 s = 10950 days, which is 30 years of 365 days.
            Date notAfter = new Date(now + 946080000000L);
            Key publicKey = keyPair.getPublic();
            // Issuer and subject are the same name: the certificate is self-signed.
            DistinguishedName issuer = DistinguishedName.of(principal.getEncoded());
            DistinguishedName subject = DistinguishedName.of(principal.getEncoded());
            SubjectKeyInfo keyInfo = SubjectKeyInfo.of(publicKey.getEncoded());
            CertTime startTime = new CertTime(notBefore);
            CertTime endTime = new CertTime(notAfter);
            TbsCertificateBuilder tbs = new TbsCertificateBuilder();
            tbs.serialNumber = new Asn1Integer(serial);
            tbs.issuer = issuer;
            tbs.startDate = startTime;
            tbs.endDate = endTime;
            tbs.subject = subject;
            tbs.publicKeyInfo = keyInfo;
            ExtensionsBuilder extensionsBuilder = new ExtensionsBuilder();
            SignerConfig signerConfig = new SignerConfig();
            PrivateKey signingKey = keyPair.getPrivate();
            AlgorithmId algorithm;
            SignatureOutputStream signatureStream;
            Signature signature;
            try {
                AlgorithmRegistry registry = SignerConfig.algorithms;
                HashSet keyDefinedNames = SignerConfig.keyDefinedNames;
                String algorithmName = signerConfig.algorithm;
                // Some signer names take the concrete algorithm from the key itself.
                if (keyDefinedNames.contains(TextCase.upper(algorithmName))) {
                    algorithm = registry.find(signingKey.getAlgorithm());
                } else {
                    algorithm = registry.find(algorithmName);
                }
                signature = signerConfig.helper.createSignature(algorithm);
                signature.initSign(signingKey);
                signatureStream = new SignatureOutputStream();
                signatureStream.signature = signature;
            } catch (GeneralSecurityException e) {
                // The cause is kept in underlying so the original security failure is not lost.
                SignerCreationException failure = new SignerCreationException("cannot create signer: " + e.getMessage());
                failure.underlying = e;
                throw failure;
            }
            tbs.signatureAlgorithm = algorithm;
            if (!extensionsBuilder.order.isEmpty()) {
                CertExtension deltaExtension =
                        (CertExtension) extensionsBuilder.entries.get(CertExtension.DELTA_CERTIFICATE_DESCRIPTOR);
                if (deltaExtension != null) {
                    Asn1Value parsed;
                    try {
                        parsed = Asn1Value.fromBytes(deltaExtension.value.octets);
                    } catch (IOException e) {
                        ConversionErrors.fail(e, "can't convert extension: ");
                        return null;
                    }
                    DeltaCertificateDescriptor descriptor;
                    if (parsed != null) {
                        descriptor = new DeltaCertificateDescriptor(Asn1Sequence.of(parsed));
                    } else {
                        descriptor = null;
                    }
                    TbsCertificate tbsCertificate = tbs.build();
                    Extensions currentExtensions = extensionsBuilder.build();
                    // Drop descriptor fields that repeat the certificate's own values.
                    Asn1Integer deltaSerial = descriptor.serialNumber;
                    AlgorithmId deltaSignature = descriptor.signature;
                    AlgorithmId keptSignature =
                            deltaSignature != null && deltaSignature.equals(tbsCertificate.signature) ? null : deltaSignature;
                    DistinguishedName deltaIssuer = descriptor.issuer;
                    DistinguishedName keptIssuer =
                            deltaIssuer != null && deltaIssuer.equals(tbsCertificate.issuer) ? null : deltaIssuer;
                    ValidityPeriod deltaValidity = descriptor.validity;
                    ValidityPeriod keptValidity =
                            deltaValidity != null && deltaValidity.equals(tbsCertificate.validity) ? null : deltaValidity;
                    DistinguishedName deltaSubject = descriptor.subject;
                    DistinguishedName keptSubject =
                            deltaSubject != null && deltaSubject.equals(tbsCertificate.subject) ? null : deltaSubject;
                    SubjectKeyInfo deltaKeyInfo = descriptor.publicKeyInfo;
                    Extensions deltaExtensions = descriptor.extensions;
                    if (deltaExtensions != null) {
                        ExtensionsBuilder differing = new ExtensionsBuilder();
                        Enumeration ids = currentExtensions.order.elements();
                        Vector order;
                        while (true) {
                            boolean more = ids.hasMoreElements();
                            order = differing.order;
                            if (!more) {
                                break;
                            }
                            ObjectIdentifier id = (ObjectIdentifier) ids.nextElement();
                            // The descriptor extension is never copied into its own extension
                            // list.
                            if (!CertExtension.DELTA_CERTIFICATE_DESCRIPTOR.matches(id)) {
                                CertExtension candidate = (CertExtension) deltaExtensions.entries.get(id);
                                // The loop walks the certificate's own order, so only ids present
                                // in both lists whose contents differ are kept.
                                if (candidate != null && !candidate.equals((CertExtension) currentExtensions.entries.get(id))) {
                                    ObjectIdentifier candidateId = candidate.id;
                                    Hashtable entries = differing.entries;
                                    // A repeated id fails instead of silently replacing the
                                    // earlier entry.
                                    if (entries.containsKey(candidateId)) {
                                        ArgumentErrors.fail("extension ", candidateId, " already added");
                                        return null;
                                    }
                                    order.addElement(candidateId);
                                    entries.put(candidateId, candidate);
                                }
                            }
                        }
                        // An empty difference is stored as null, not as an empty extension list.
                        deltaExtensions = order.isEmpty() ? null : differing.build();
                    }
                    BitString deltaSignatureValue = descriptor.signatureValue;
                    DeltaCertificateDescriptor trimmed = new DeltaCertificateDescriptor(deltaSerial, keptSignature,
                            keptIssuer, keptValidity, keptSubject, deltaKeyInfo, deltaExtensions, deltaSignatureValue);
                    try {
                        extensionsBuilder.replaceExtension(CertExtension.DELTA_CERTIFICATE_DESCRIPTOR,
                                deltaExtension.critical, trimmed);
                    } catch (IOException e) {
                        MessageErrors.fail(e.getMessage(), "unable to replace deltaCertificateDescriptor: ");
                        return null;
                    }
                }
                Extensions extensions = tbs.extensions = extensionsBuilder.build();
                CertExtension tracked = (CertExtension) extensions.entries.get(CertExtension.TRACKED_EXTENSION);
                // Only a tracked extension marked critical sets the flag; an absent or
                // non-critical one leaves it unset.
                if (tracked != null && tracked.critical) {
                    tbs.trackedCritical = true;
                }
            }

            CertificateHolder holder;
            try {
                TbsCertificate tbsCertificate = tbs.build();
                // The signature covers exactly the encoded to-be-signed part, streamed in before
                // sign reads the result.
                tbsCertificate.toPrimitive().encodeTo(signatureStream);
                signatureStream.close();
                byte[] signatureBytes;
                try {
                    signatureBytes = signature.sign();
                } catch (SignatureException e) {
                    throw new SignatureGenerationException("exception obtaining signature: " + e.getMessage(), e);
                }
                // Uses the same algorithm already set in the to-be-signed part, so the inner and
                // outer algorithm fields of the certificate match.
                holder = CertificateAssembler.assemble(tbsCertificate, algorithm, signatureBytes);
                holder.structure.getClass();
            } catch (IOException e) {
                throw new IllegalArgumentException("cannot produce certificate signature", e);
            }

            Certificate cert;
            try {
                // Never taken; keeps the provider failure branch of the conversion.
                if (false) {
                    throw (NoSuchProviderException) null;
                }
                // Parsed by the platform X.509 factory, so callers get a standard X509Certificate
                // and the bytes written to disk are its encoding.
                cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(holder.getEncoded()));
            } catch (IOException e) {
                CertificateParseFailure failure = new CertificateParseFailure("exception parsing certificate: " + e.getMessage());
                failure.underlying = e;
                throw failure;
            } catch (NoSuchProviderException e) {
                ProviderMissingException failure = new ProviderMissingException("cannot find required provider:" + e.getMessage());
                failure.underlying = e;
                throw failure;
            }

            // PKCS#8 bytes, the same form read decodes with PKCS8EncodedKeySpec.
            byte[] resolvedKey = new PKCS8EncodedKeySpec(keyPair.getPrivate().getEncoded()).getEncoded();
            byte[] certBytes = cert.getEncoded();
            boolean keyCreated = false;
            boolean certCreated = false;
            try {
                // createNewFile returns false when the file already exists; writeBytes then
                // overwrites it, and the catch below leaves that file in place.
                keyCreated = keyFile.createNewFile();
                FileIo.writeBytes(keyFile, resolvedKey);
                certCreated = certFile.createNewFile();
                FileIo.writeBytes(certFile, certBytes);
            } catch (Exception e) {
                // Remove only the files this attempt created.
                if (keyCreated) {
                    // A failed delete is only recorded, so the write exception is what propagates.
                    try { Result.constructor_impl(Boolean.valueOf(keyFile.delete())); } catch (Throwable failure) { Failures.record(failure); }
                }
                if (certCreated) {
                    try { Result.constructor_impl(Boolean.valueOf(certFile.delete())); } catch (Throwable failure) { Failures.record(failure); }
                }
                throw e;
            }
            // Permissions are narrowed after writing, so both files exist briefly with default
            // modes.
            narrowIdentityFiles();
            // The in-memory key is returned rather than read back from the file.
            return new ObjectPair(keyPair.getPrivate(), cert);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /** Restricts both identity files to owner read/write; failures are ignored. */
    private void narrowIdentityFiles() {
        try {
            String keyPath = keyFile.getPath();
            Radix.check(8);
            // "600" in base 8 is 384: read and write for the owner only.
            Os.chmod(keyPath, Integer.parseInt("600", 8));
            String certPath = certFile.getPath();
            Radix.check(8);
            Os.chmod(certPath, Integer.parseInt("600", 8));
            Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable failure) { Failures.record(failure); }
    }

    /** Throws any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so a checked exception escapes undeclared; the return type lets
        // callers write throw rethrow(...).
        throw (T) thrown;
    }

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
            this();
        }

        /**
         * Exposes the same static lock load uses, so callers elsewhere can join the identity step.
         */
        public final Object getIdentityLock() {
            return AdbKeyStore.identityLock;
        }

        private Companion() {}
    }

    private static final Object identityLock = new Object();
}
