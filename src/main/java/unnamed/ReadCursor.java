/*
 * Value class for a read position: a document, an int cursor and an optional fingerprint, with
 * equals, hashCode and toString over all three.
 */
package unnamed;

public final class ReadCursor {
    public final PhoneSkillDocument document;
    public final int cursor;
    public final String fingerprint;

    public ReadCursor(PhoneSkillDocument document, int cursor, String fingerprint) {
        this.document = document;
        this.cursor = cursor;
        this.fingerprint = fingerprint;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ReadCursor)) return false;
        ReadCursor that = (ReadCursor) obj;
        if (!Equality.areEqual(this.document, that.document)) return false;
        if (this.cursor != that.cursor) return false;
        if (!Equality.areEqual(this.fingerprint, that.fingerprint)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The document hash times 31 is mixed with the cursor through Failures.mixHash, then the
        // fingerprint hash is added, or 0 when the fingerprint is null.
        int hash = document.hashCode() * 31;
        hash = Failures.mixHash(cursor, hash, 31);
        return hash + (fingerprint == null ? 0 : fingerprint.hashCode());
    }

    @Override
    public String toString() {
        return EncoderRegistry3.i(new StringBuilder("Read(document=").append(document)
                .append(", cursor=").append(cursor)
                .append(", fingerprint="), fingerprint, ")");
    }
}
