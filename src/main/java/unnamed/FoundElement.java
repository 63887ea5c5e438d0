package unnamed;

public final class FoundElement
implements Resolution {
    public final NodeRecord element;
    public final SkillNode resolved;
    public final boolean recordable;

    @Override
    public final boolean equals(Object object) {
        block4: {
            block3: {
                if (this == object) break block3;
                if (!(object instanceof FoundElement)) break block4;
                FoundElement foundElement = (FoundElement)object;
                if (!Equality.equal(this.element, foundElement.element)) break block4;
                if (!this.resolved.equals(foundElement.resolved)) break block4;
                if (this.recordable != foundElement.recordable) break block4;
            }
            return true;
        }
        return false;
    }

    public final NodeRecord getElement() {
        return this.element;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.element.hashCode();
        int result = hashCode * 31;
        int resolvedHash = this.resolved.hashCode();
        return (result + resolvedHash) * 31 + Boolean.hashCode(this.recordable);
    }

    @Override
    public final String toString() {
        return Failures.finishString(new StringBuilder("Found(element=").append(this.element).append(", resolved=").append(this.resolved).append(", recordable="), this.recordable, ")");
    }

    public FoundElement(NodeRecord element, SkillNode resolved, boolean recordable) {
        this.element = element;
        this.resolved = resolved;
        this.recordable = recordable;
    }
}
