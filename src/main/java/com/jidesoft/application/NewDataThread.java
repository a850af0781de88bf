package com.jidesoft.application;

/**
 * Creates the data of a new data model off the calling thread (threaded origination): init,
 * newData, the initialized event, then the model is added to the application.
 */
class NewDataThread extends Thread {
    private final Application2 application;
    private final DataModel model;

    NewDataThread(Application2 application, DataModel model) {
        this.application = application;
        this.model = model;
    }

    @Override
    public void run() {
        try {
            model.init(application);
            model.newData();
            application.fireDataModelEvent(new DataModelEvent(application, model, 345676));
            application.addDataModel(model);
        }
        catch (DataModelException e) {
            Application2.logError("Unable to create new data", e);
        }
    }
}
