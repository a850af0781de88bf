/*
 * Lists the folders of an IMAP account over IMAPS and exposes them as a four-column table: folder
 * path, mailbox name, message count and size in megabytes. load calls getMailboxInfo, which
 * connects with the given credentials and walks the top-level folders through the recursive
 * visitFolder. visitFolder fills the shared folderInfos map, keyed by full folder name, and load
 * then turns each map entry into a row. Folder details are printed to standard output along the
 * way, and the store is closed before the table is built.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.table.AbstractTableModel;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.util.MailSSLSocketFactory;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.mail.Authenticator;
import javax.mail.FetchProfile;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;
import javax.swing.table.TableModel;

import nu.xom.Document;
import nu.xom.Element;

public class IMAPDataSource extends AbstractDataSource {

    private final String host;
    private final int port;
    private final String username;
    private final String password;
    private final String mailbox;
    /**
     * Shared state: getMailboxInfo clears it and visitFolder adds one FolderInfo for each
     * message-holding folder; load reads it afterwards. As a HashMap, it gives rows in hash order,
     * not folder order.
     */
    private Map folderInfos = new HashMap();

    public IMAPDataSource(String host, int port, String username, String password, String mailbox) {
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
        this.mailbox = mailbox;
    }

    @Override
    public TableModel load(Component topComponent) throws IOException {
        try {
            final List list = new ArrayList();

            // Called for its side effect of refilling folderInfos; its return value is ignored
            // here. The port comes from the field.
            getMailboxInfo(null, host, username, password);

            for (Iterator iterator = folderInfos.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                final FolderInfo folderInfo = (FolderInfo)entry.getValue();
                final int messageCount = folderInfo.messageCount;
                final Long size =  folderInfo.size;
                System.out.println(entry.getKey() + " : " + messageCount + " : " + size);
                // Full names are split on dots: "Work.Projects.Alpha" gives the path ["Work",
                // "Projects"] and mailbox "Alpha", while "INBOX" gives an empty path.
                final String[] parts = ((String)entry.getKey()).split("\\.");
                // A key made only of dots splits into an empty array, which this check skips.
                if (parts!=null && parts.length>0) {
                    list.add(new Object[]{Arrays.copyOf(parts, parts.length-1), parts[parts.length-1], messageCount, size});
                }
            }

            // The rows are a snapshot built above; the returned table never contacts the server
            // again.
            return new AbstractTableModel() {
                public int getRowCount() {
                    return list.size();
                }

                public int getColumnCount() {
                    return 4;
                }

                public Object getValueAt(int rowIndex, int columnIndex) {
                    // Each row holds path, name, count and size in column order, matching
                    // getColumnClass.
                    return ((Object[])list.get(rowIndex))[columnIndex];
                }

                public String getColumnName(int column) {
                    switch (column) {
                        case 0: return "Folder";
                        case 1: return "Mailbox";
                        case 2: return "Messages";
                        case 3: return "Size";
                        default: return null;
                    }
                }

                public Class getColumnClass(int columnIndex) {
                    switch (columnIndex) {
                        case 0: return String[].class;
                        case 1: return String.class;
                        case 2: return Integer.class;
                        case 3: return Long.class;
                        default: return null;
                    }
                }
            };
        }
        catch (Exception exp) {
            // Any failure, including MessagingException, GeneralSecurityException and cast errors,
            // reaches the caller as an IOException with the original as its cause.
            throw new IOException(exp);
        }
    }

    @Override
    public Document getDocument(ApplicationModel applicationModel) {
        return null;
    }

    @Override
    public void save(File file, Element root) {

    }

    /**
     * Supplies the stored user name and password whenever the mail session asks for
     * authentication.
     */
    static class SASLMasqueradeAuthenticator extends Authenticator {
                    String user;
                    String password;

                    public SASLMasqueradeAuthenticator(String user, String password) {
                        this.user = user;
                        this.password = password;
                    }

                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(user, password);
                    }
                }

    /**
     * Connects, refills folderInfos with statistics for the folders it reaches, prints them
     * largest first and returns null.
     */
    public String getMailboxInfo(String emailAddress, String host, String user, String password) throws MessagingException, GeneralSecurityException {

        // In IMAP, "%" matches a single hierarchy level, so list returns only the top-level
        // folders; visitFolder descends from there.
        String url = "%";

        // Set the socket factory to the MailSSLSocketFactory
        MailSSLSocketFactory socketFactory= new MailSSLSocketFactory();

        // These keys are set on the process-wide system properties object, so they also remain for
        // other code that reads it.
        Properties props = System.getProperties();
        props.put("mail.imaps.ssl.socketFactory", socketFactory);
        props.put("mail.store.protocol", "imaps");
        props.put("mail.imaps.host", host);
        props.put("mail.imaps.port", Integer.toString(port));

        Authenticator authenticator = new SASLMasqueradeAuthenticator(user, password);

        // getInstance builds a new session on each call rather than sharing a default one.
        Session session = Session.getInstance(props, authenticator);

        session.setDebug(false);
        Store store = session.getStore();
        // With no arguments, connect uses the host and port properties above and gets credentials
        // from the authenticator.
        store.connect();
        try {

        Folder rootFolder = store.getDefaultFolder();

        // Cleared so that entries from a previous call do not survive into this one.
        folderInfos.clear();
        // When the default folder can't hold subfolders nothing is visited and folderInfos stays
        // empty.
        if ((rootFolder.getType() & Folder.HOLDS_FOLDERS) != 0) {
            Folder[] folderList = rootFolder.list(url);
            for (int iCounterFolderList = 0;
                 iCounterFolderList < folderList.length;
                 iCounterFolderList++) {
                // A failure in one top-level folder is printed, and the remaining folders are
                // still visited.
                try {
                    visitFolder(folderList[iCounterFolderList], true, "    ");
                } catch (MessagingException exp) {
                    exp.printStackTrace();
                }
            }
        }
        } finally {
            // Closing in finally releases the connection even when listing fails; statistics
            // gathered so far stay in folderInfos.
            store.close();
        }

        // The comparator needs the map itself to look up each key's size, because TreeMap compares
        // keys only.
        ValueComparator bvc =  new ValueComparator(folderInfos);
        TreeMap topScores = new TreeMap(bvc);
        topScores.putAll(folderInfos);
        for (Iterator iterator = topScores.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            final FolderInfo folderInfo = (FolderInfo)entry.getValue();
            final int messageCount = folderInfo.messageCount;
            final Long size =  folderInfo.size;
            System.out.println(entry.getKey() + " : " + messageCount + " : " + size);
        }

        return null;
    }

    /**
     * Records one folder and its descendants; strIndentLevel grows by four spaces per level so
     * printed output shows depth, and boolListDirectories decides whether children are visited.
     */
    void visitFolder(
            Folder thisFolder,
            boolean boolListDirectories,
            String strIndentLevel) throws MessagingException {

        // Only a folder whose type is exactly HOLDS_FOLDERS (subfolders, no messages) takes this
        // branch: its children are visited and nothing is recorded for it.
        if (thisFolder.getType() == Folder.HOLDS_FOLDERS) {
            if ((thisFolder.getType() & javax.mail.Folder.HOLDS_FOLDERS) != 0 && boolListDirectories) {
                // This folder has child folders of its own, list them
                Folder[] folderList = thisFolder.list();
                for (int iCounterFolderList = 0;
                     iCounterFolderList < folderList.length;
                     iCounterFolderList++) {
                    visitFolder(folderList[iCounterFolderList], boolListDirectories,
                        strIndentLevel + "    ");
                }
            }
            if (thisFolder.isOpen()) {
                thisFolder.close(false);
            }
            return;
        }

        // This folder may hold messages, print its details
        boolean folderDetails=true;
        long size = 0;

        // Opened read-only, and close(false) at the end does not expunge deleted messages.
        thisFolder.open(Folder.READ_ONLY);

        Message[] messages = thisFolder.getMessages();

        // Envelope data for all messages is fetched in one batch instead of one request per
        // message.
        FetchProfile fp = new FetchProfile();
        fp.add(FetchProfile.Item.ENVELOPE);
        thisFolder.fetch(messages, fp);

        System.out.println(strIndentLevel+"Name:      "
            + thisFolder.getName());
        System.out.println(strIndentLevel+"Full Name: "
            + thisFolder.getFullName());
        System.out.println(strIndentLevel+"URL:       "
            + thisFolder.getURLName());

        if (folderDetails) {
            // Print more detailed information

            if (!thisFolder.isSubscribed()) {
                System.out.println(strIndentLevel+"Not Subscribed");
            }

            if ((thisFolder.getType() & Folder.HOLDS_MESSAGES) != 0) {
                if (thisFolder.hasNewMessages()) {
                    System.out.println(strIndentLevel
                        +"Has New Messages");
                }
                System.out.println(strIndentLevel
                    +"Total Messages:  "+thisFolder.getMessageCount());
                System.out.println(strIndentLevel
                    +"New Messages:    "+thisFolder.getNewMessageCount());
                System.out.println(strIndentLevel
                    +"Unread Messages: "+thisFolder.getUnreadMessageCount());
            }

            if ((thisFolder.getType() & javax.mail.Folder.HOLDS_FOLDERS) != 0) {
                // This folder has child folders of its own
                System.out.println(strIndentLevel+"Is Directory");
            }

            for (Message message : messages) {
                size += message.getSize();
            }

            // Integer division truncates, so 3,500,000 bytes records 3, and any folder under
            // 1,048,576 bytes records 0.
            final long sizeMb = size/(1024*1024);
            System.out.printf(strIndentLevel + "Folder Size in MB: %d\n", sizeMb);
            final FolderInfo folderInfo = new FolderInfo(thisFolder.getMessageCount(), sizeMb);
            // Keyed by full name, so a folder reached twice replaces its earlier entry.
            folderInfos.put(thisFolder.getFullName(), folderInfo);

            if (thisFolder instanceof IMAPFolder) {
                String[] attrs = ((IMAPFolder)thisFolder).getAttributes();

                if (attrs != null && attrs.length > 0) {
                    System.out.println(strIndentLevel+"IMAP Attributes:");
                    for (int iCnt = 0;iCnt<attrs.length; iCnt++) {
                        System.out.println(strIndentLevel+"    "+
                            attrs[iCnt]);
                    }
                }
            }
        }

        System.out.println();

        // A folder that holds both messages and subfolders is recorded first, and then its
        // children are visited.
        if ((thisFolder.getType() & javax.mail.Folder.HOLDS_FOLDERS) != 0) {
            if (boolListDirectories) {
                // This folder has child folders of its own, list them
                Folder[] folderList = thisFolder.list();
                for (int iCounterFolderList = 0;
                     iCounterFolderList < folderList.length;
                     iCounterFolderList++) {
                    visitFolder(folderList[iCounterFolderList], boolListDirectories,
                        strIndentLevel + "    ");
                }
            }
        }
        thisFolder.close(false);
    }

    /**
     * Orders folder names by descending size, so the largest folders print first; a tie returns 1
     * rather than 0, so entries of equal size are all kept in the TreeMap.
     */
    class ValueComparator implements Comparator {

        Map folderInfos;

        public ValueComparator(Map folderInfos) {
            this.folderInfos = folderInfos;
        }

        /**
         * Both keys must be present in folderInfos; a missing key yields a null FolderInfo here.
         */
        public int compare(Object a, Object b) {
            final FolderInfo folderInfoA = (FolderInfo)folderInfos.get(a);
            final FolderInfo folderInfoB = (FolderInfo)folderInfos.get(b);
            final Long valueA = folderInfoA.size;
            final Long valueB = folderInfoB.size;
            if(valueA < valueB) {
                return 1;
            } else if(valueA.longValue() == valueB.longValue()) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * Per-folder statistics: the server's message count and the size in whole megabytes.
     */
    class FolderInfo {
        int messageCount;
        Long size;

        public FolderInfo(int messageCount, Long size) {
            this.messageCount = messageCount;
            this.size = size;
        }
    }
}
