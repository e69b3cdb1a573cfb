/*
 * Fixed set of license states, each identified by an integer code. Instances exist only as the
 * three constants because the constructor is private. Equality and hashing depend on the code
 * alone, and toString gives the code as decimal text.
 */
package app.game;

public final class LicenseStatus {
    public static final LicenseStatus LICENSED = new LicenseStatus(611889);
    public static final LicenseStatus NOT_LICENSED = new LicenseStatus(511);
    public static final LicenseStatus UNKNOWN = new LicenseStatus(107849);
    public final int code;

    private LicenseStatus(int code) {
        this.code = code;
    }

    @Override
    public final int hashCode() {
        return this.code + 31;
    }

    @Override
    public final boolean equals(Object o) {
        boolean z = true;
        if (this != o) {
            if (o == null) {
                z = false;
            } else if (getClass() != o.getClass()) {
                z = false;
            } else if (this.code != ((LicenseStatus) o).code) {
                z = false;
            }
        }
        return z;
    }

    // Accepts either the numeric code or the status name
    public static LicenseStatus parse(String s) {
        // Example: parse("511") or parse("NOT_LICENSED") returns NOT_LICENSED. Any other text,
        // including a lowercase name, gives UNKNOWN. A null argument throws NullPointerException.
        return (s.equals(Integer.toString(LICENSED.code)) || s.equals("LICENSED")) ? LICENSED : (s.equals(Integer.toString(NOT_LICENSED.code)) || s.equals("NOT_LICENSED")) ? NOT_LICENSED : UNKNOWN;
    }

    @Override
    public final String toString() {
        return Integer.toString(this.code);
    }
}
