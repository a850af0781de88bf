/*
 * Builds the display name of a data model as a pattern variable. resolve takes the model from the
 * context map, and format first removes or keeps digits according to the mode. It then wraps a
 * non-empty result in the pattern, and adds the dirty prefix when the model is dirty. Mode and
 * prefix come from the constructors, while the pattern field is set only through setPattern.
 */
package com.jidesoft.application2;

import java.text.MessageFormat;
import java.util.Map;

import com.jidesoft.application.DataModel;
import com.jidesoft.app.framework.PatternVariable;

/**
 * Names a data model after its name, optionally reformatted by a mode, a pattern
 * and a prefix for dirty data models.
 */
public class DataModelNameFormatter extends PatternVariable {

    private String pattern;
    /**
     * 1 removes digits, 2 keeps only digits, and 0 or any other value leaves the name unchanged.
     */
    private int    mode;

    private String prefix;

    public DataModelNameFormatter()
    {
        super("${DATA_MODEL_NAME}");
    }

    public DataModelNameFormatter(String pattern, int mode)
    {
        super(pattern);
        this.mode = mode;
    }

    public DataModelNameFormatter(String pattern, String dirtyPatternPrefix)
    {
        super(pattern);
        this.prefix = dirtyPatternPrefix;
    }

    @Override
    public String resolve(Object context)
    {
        // The context must be a Map. A missing or null dataModel entry makes the variable resolve
        // to null.
        DataModel dataModel = (DataModel) (((Map) context).get("dataModel"));
        if (dataModel == null) return null;
        return format(dataModel.getName(), dataModel);
    }

    protected String format(String dataModelName, DataModel dataModel)
    {
        String id = applyMode(dataModelName);

        // An empty name, such as "123" under mode 1, is returned without going through the
        // pattern.
        if (!id.equals("")) {
            if (pattern != null) {
                id = MessageFormat.format(pattern, id);
            }
        }
        if (dataModel == null) {
            return id;
        }

        if (dataModel.isDirty()) {
            id = applyPrefix(id);
        }
        return id;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    protected String applyMode(String name) {
        switch (mode) {
            case 1:
                // removes all digits
                StringBuffer buf = new StringBuffer(name);
                // Deletes every occurrence of each digit in turn, so "Doc12a3" becomes "Doca".
                for (int i = 0; i <= 9; i++) {
                    int j = buf.indexOf(Integer.toString(i));
                    while (j != -1) {
                        buf.deleteCharAt(j);
                        j = buf.indexOf(Integer.toString(i));
                    }
                }
                return buf.toString();
            case 2:
                // keeps only the digits
                StringBuffer sb = new StringBuffer();
                // Under mode 2 the same "Doc12a3" yields "123", and a name without digits yields
                // an empty string.
                for (int i = 0; i< name.length(); i++) {
                    if (Character.isDigit(name.charAt(i))) {
                        sb.append(name.charAt(i));
                    }
                }
                return sb.toString();
            default:
                return name;
        }
    }

    protected String applyPrefix(String id) {
        if (prefix != null) {
            // A prefix containing a brace is used as a MessageFormat pattern with the id as {0},
            // as in "{0} *". Any other prefix is prepended, so "*" and "Doc" give "*Doc".
            if (prefix.indexOf("{") != -1) { // it can be a pattern
                id = MessageFormat.format(prefix, id);
            }
            else {
                id = prefix + id;
            }
        }
        return id;
    }
}
