package hec.cwmsVue.f;

public interface IWrapper {
    /**
     * ID is -1, outside the consecutive 0 to 3 run of the other constants.
     */
    static final int ID = -1;
    static final int REF_LOC = 0;
    static final int DESCRIPTION = 1;
    static final int ALIAS = 2;
    static final int ATTRIBUTE = 3;

    public String getId();

    /**
     * Returns Object rather than String, so callers must convert before use as text.
     */
    public Object getDisplayText(int colCode);

    public boolean isModified();
}
