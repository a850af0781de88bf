package com.jidesoft.application;

/**
 * Opens a data model off the calling thread (threaded origination): init, the opening event (a
 * veto stops here), openData, then the model is added to the application.
 */
class OpenDataThread extends Thread {
    private final Application2 application;
    private final DataModel model;

    OpenDataThread(Application2 application, DataModel model) {
        this.application = application;
        this.model = model;
    }

    @Override
    public void run() {
        try {
            model.init(application);
            if (!application.fireDataModelEvent(new DataModelEvent(application, model, 345677))) {
                return;
            }
            model.openData();
            application.addDataModel(model);
        }
        catch (DataModelException e) {
            Application2.logError("Unable to open data", e);
        }
    }
}
