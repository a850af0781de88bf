package com.daltevex.datasource;

import com.daltevex.data.DataModel;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of a model source backed by an in-memory map between names and data models (associative array).
 */
public class SerializableDataModelMap extends AbstractDataModelSource implements Externalizable {

    /**
     * Fixed id so that streams stay compatible. Being Externalizable, the stream layout is the one
     * written by writeExternal.
     */
    static final long serialVersionUID = 4863824556529176169L;

    /**
     * Three views of the same pairs: names and models are parallel lists in insertion order, and
     * modelsByName gives direct lookup. Every change must update all three together.
     */
    private Map modelsByName = new HashMap();
    private List models = new ArrayList();
    private List names = new ArrayList();

    /**
     * @return The data model or null, if there is no model with the given name.
     */
    @Override
    public DataModel getDataModelByName(Object name) {
        // Exact key lookup, without the ".txt" stripping done by the inherited version.
        return (DataModel) modelsByName.get(name);
    }

    /**
     * @return Data model backing up the name with the given index.
     */
    public DataModel getDataModel(int modelIndex) {
        return (DataModel) models.get(modelIndex);
    }

    /**
     * @return Name associated with the given index.
     */
    public Object getName(int modelIndex) {
        return names.get(modelIndex);
    }

    /**
     * @return the number of models provided by this model source.
     */
    public int size() {
        return models.size();
    }

    /**
     * Add a name/data model mapping. The existing mapping for the given name will be be removed prior
     * to adding the new pair.
     */
    public void addDataModel(Object name, DataModel dataModel) {
        // Removing any existing pair first keeps each name at most once and moves a re-added name
        // to the end. A null model only removes the name.
        removeDataModel(name);
        if (dataModel != null) {
            modelsByName.put(name, dataModel);
            models.add(dataModel);
            names.add(name);
        }
    }

    /**
     * Remove the mapping for the given name and the associated data model.
     */
    public void removeDataModel(Object name) {
        if (modelsByName.containsKey(name)) {
            // The model is removed at the position of its name, so the two lists stay aligned.
            int removedIndex = names.indexOf(name);
            models.remove(removedIndex);
            names.remove(removedIndex);
            modelsByName.remove(name);
        }
    }

    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        // Format marker that readExternal checks before reading anything else. It is followed by
        // the count and then the name/model pairs in index order.
        objectOutput.writeInt(10000);
        objectOutput.writeInt(models.size());
        for (int modelIndex = 0; modelIndex < models.size(); modelIndex++) {
            objectOutput.writeObject(names.get(modelIndex));
            objectOutput.writeObject(models.get(modelIndex));
        }
    }

    public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
        // With any other marker, nothing more is read and the current contents stay unchanged.
        if (objectInput.readInt() == 10000) {
            int modelCount = objectInput.readInt();
            // Fresh collections replace the current ones so that only the streamed pairs remain.
            // Adding through addDataModel keeps the three views in step, and a duplicate name in
            // the stream keeps its last model.
            modelsByName = new HashMap(modelCount);
            names = new ArrayList(modelCount);
            models = new ArrayList(modelCount);
            for (int modelIndex = 0; modelIndex < modelCount; modelIndex++) {
                addDataModel(objectInput.readObject(), (DataModel) objectInput.readObject());
            }
        }
    }

}
