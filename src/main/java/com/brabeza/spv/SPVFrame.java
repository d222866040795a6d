/*
 * Builds the main window and starts the program. main moves to the Swing event thread. start then
 * sets the look and feel, builds the window, loads the preferences, opens an optional document and
 * checks the licence, and only then shows the window. Static fields share the window, the
 * navigator, the preferences and the open document with other classes, so the window must exist
 * before selectFrame is used. Opening a document fans out through EventBus, while the toolbar's
 * changes come back through refresh.
 */
package com.brabeza.spv;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.InvalidPathException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import com.brabeza.Node;
import com.brabeza.Preferences;

/**
 * The main window and the program's start: the filter toolbar, the navigator, the frames
 * (the entries table and the outline, one card each) and the status line.
 */
public class SPVFrame extends JFrame implements ReportHost, ReportSource {

    /**
     * Set by the constructor; selectFrame dereferences it, and openDocument skips the outline and
     * the title while it is null.
     */
    static SPVFrame instance;
    static Frame mainFrame;
    static Navigator navigator;
    static boolean toggleGuard;
    static boolean stateFlag;

    static Preferences preferences;
    /**
     * The open document, or null; openDocument replaces it only after a successful load.
     */
    static LogDocument document;
    private static boolean saved = true;

    /**
     * Each label is both a navigator item and a card name, so the navigator's selected value can
     * go straight to CardLayout.show.
     */
    private static final String ENTRIES = Labels.get("frame.entries");
    private static final String OUTLINE = Labels.get("frame.outline");

    final JLabel statusLine = new JLabel(" ");
    private final CardLayout cards = new CardLayout();
    private final JPanel frames = new JPanel(cards);
    private final JTree outline = new JTree(new DefaultMutableTreeNode());
    private final TablePanel entries = new TablePanel();

    SPVFrame() {
        super(Labels.get("app.title"));
        instance = this;
        mainFrame = this;
        setIconImage(AppUtils.getAppIcon());

        String[] names = {ENTRIES, OUTLINE};
        frames.add(entries, ENTRIES);
        frames.add(new JScrollPane(outline), OUTLINE);
        navigator = new Navigator(names);

        JMenu file = new JMenu(Labels.get("menu.file"));
        file.add(Labels.get("menu.export")).addActionListener(e -> AppUtils.exportFile());
        JCheckBoxMenuItem verbose = new JCheckBoxMenuItem(Labels.get("menu.verbose"));
        verbose.addActionListener(e -> AppUtils.setVerbose(verbose.isSelected()));
        file.add(verbose);
        // The check's answer goes straight to Licensing.update, so a failed check puts the program
        // back into restricted mode.
        file.add(Labels.get("menu.license")).addActionListener(e -> Licensing.update(AppUtils.checkLicenseState(true, 0, true)));
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(file);
        menuBar.add(new FrameMenu(Labels.get("menu.window"), names));
        setJMenuBar(menuBar);

        // The window is both the toolbar's host, receiving its changes in refresh, and its source
        // of the level count.
        add(new FilterToolBar(Labels.get("toolbar.filter"), this, this), BorderLayout.NORTH);
        add(new JScrollPane(navigator), BorderLayout.WEST);
        add(frames, BorderLayout.CENTER);
        add(statusLine, BorderLayout.SOUTH);
        // Fires the navigator's listener, which shows the entries card; instance is already set,
        // and fireSelection does nothing while no document is open.
        navigator.select(ENTRIES);

        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (AppUtils.confirmDialog(Labels.get("quit.message"), getTitle())) {
                    System.exit(0);
                }
            }
        });
        setSize(900, 600);
    }

    /** Starts the program; args[0], if given, names the document to open. */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> start(args));
    }

    static void start(String[] args) {
        // Set before any component is created, since Swing components take their UI delegate when
        // they are built.
        report(AppUtils::initLookAndFeel);
        SPVFrame frame = new SPVFrame();
        report(() -> AppUtils.initFonts(frame));
        // Preferences are loaded before any document opens, and a document named on the command
        // line opens once the window exists, so its outline and title reach it.
        new AppUtils().loadState(getPreferences());
        if (args.length > 0) {
            openDocument(args[0]);
        }
        // The licence check comes last, just before showing; until it passes, Licensing stays
        // restricted.
        report(() -> Licensing.update(AppUtils.checkLicenseState(false, 0, true)));
        frame.setVisible(true);
    }

    // Runs one step of the start; a failure is reported and the start goes on.
    private static void report(Runnable step) {
        try {
            step.run();
        } catch (RuntimeException ex) {
            Dialogs.warning(ex.toString());
        }
    }

    /** Opens a document and hands its entries and outline to the window; a failure is reported. */
    static boolean openDocument(String path) {
        try {
            // If load throws, document keeps the previous document. InvalidPathException covers a
            // path string that Path.of rejects.
            document = LogDocument.load(path);
        } catch (IOException | InvalidPathException ex) {
            String message = Labels.get("document.failed") + ex.getMessage();
            Dialogs.warning(message);
            Dialogs.status(message);
            return false;
        }
        // The table and selection listeners are told first; the outline and title follow only when
        // a window exists, so tests can open documents without one.
        EventBus.getInstance().fireEntriesChanged(document.getEntries());
        fireSelection();
        if (instance != null) {
            instance.outline.setModel(new DefaultTreeModel(treeOf(document.getRoot())));
            instance.setTitle(Labels.get("app.title") + " - " + document.getRoot());
        }
        Dialogs.status(Labels.get("document.opened") + path + " (" + document.getEntries().size() + ")");
        return true;
    }

    /**
     * Copies the node tree recursively into Swing tree nodes, each holding its Node, so the JTree
     * shows each node's toString.
     */
    private static DefaultMutableTreeNode treeOf(Node node) {
        DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(node);
        for (Node child : node.getChildren()) {
            treeNode.add(treeOf(child));
        }
        return treeNode;
    }

    /** Tells the parts that follow the selection that the open document's root is selected. */
    static void fireSelection() {
        if (document != null) {
            EventBus.getInstance().fireSelectionChanged(document.getRoot(), document.getRoot().getChildren());
        }
    }

    static void selectFrame(String name) {
        // Needs the window built; a name that is not a card leaves the shown card unchanged.
        instance.cards.show(instance.frames, name);
    }

    /** Shows the filter's description in the status line, and in the table only the entries that it lets through. */
    public void refresh(boolean local, FilterToolBar bar) {
        Dialogs.status(Labels.get(local ? "status.filter" : "status.submitted") + bar.getFilter().getDescription());
        entries.setFilter(bar.getFilter());
    }

    public int getLevelCount() {
        return document == null ? 0 : document.getLevelCount();
    }

    /** The open document, or null. */
    public static LogDocument getDocument() {
        return document;
    }

    /** The preferences, read from the preferences file when first asked for. */
    static Preferences getPreferences() {
        // Loaded once and cached; later calls return the same object even if the file changes.
        if (preferences == null) {
            preferences = Preferences.load();
        }
        return preferences;
    }

    /** Readies the document for saving; nothing in the window edits it, so there is nothing to flush. */
    static void prepareSave() {
    }

    static void setSaved(boolean isSaved) {
        saved = isSaved;
    }

    /** The folder of the program's jar (or classes), with a trailing separator. */
    static String getInstallDir() {
        try {
            // Turns the code source location into a file and keeps its parent, so a jar at
            // /opt/spv/spv.jar gives /opt/spv/. Any failure, such as a missing code source, gives
            // an empty string.
            return new File(SPVFrame.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent() + File.separator;
        } catch (Exception ex) {
            return "";
        }
    }

    static String getLookAndFeel() {
        return UIManager.getSystemLookAndFeelClassName();
    }

    /** Server mode: started with the system property spv.server=true. */
    static boolean isServerMode() {
        // Boolean.getBoolean is true only when the property exists and equals true, ignoring case.
        return Boolean.getBoolean("spv.server");
    }

    /** Hands a report request to the server that runs the viewer: one line on standard output, id TAB filter. */
    static void submitRequest(ReportRequest request) {
        System.out.println(request.getId() + "\t" + request.getFilter().getDescription());
    }
}
