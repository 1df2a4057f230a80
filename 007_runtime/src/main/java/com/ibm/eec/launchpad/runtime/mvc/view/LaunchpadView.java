/*
 * Builds and maintains the launchpad's main Swing window. The frame is created lazily; its content
 * pane holds a log panel at the bottom and a CardLayout in the centre that switches between a
 * blank background card and the main card, which carries the banner, navigation, content and
 * footer panels. refresh() is the entry point: it clears the frame, then either opens a language
 * prompt or rebuilds the panels and shows the frame, all through the utility's invokeAndWait.
 * clear() nulls the cached banner, navigation and content panels so the next build creates new
 * ones, and it installs a fresh focus traversal policy. That policy is then updated as content and
 * the log panel change. Pages can also be shown in popup frames, which are reused by window id.
 */
package com.ibm.eec.launchpad.runtime.mvc.view;

import com.ibm.eec.launchpad.runtime.Constants;
import com.ibm.eec.launchpad.runtime.exception.handlers.RuntimeExceptionHandler;
import com.ibm.eec.launchpad.runtime.exception.handlers.StandardExceptionHandler;
import com.ibm.eec.launchpad.runtime.mvc.controller.IController;
import com.ibm.eec.launchpad.runtime.mvc.controller.IRefresh;
import com.ibm.eec.launchpad.runtime.mvc.controller.IShowContent;
import com.ibm.eec.launchpad.runtime.mvc.controller.LaunchpadController;
import com.ibm.eec.launchpad.runtime.mvc.model.IModel;
import com.ibm.eec.launchpad.runtime.mvc.model.LaunchpadModel;
import com.ibm.eec.launchpad.runtime.mvc.view.pages.HTMLPage;
import com.ibm.eec.launchpad.runtime.mvc.view.pages.JavaScriptClientPage;
import com.ibm.eec.launchpad.runtime.mvc.view.panels.BackgroundImagePanel;
import com.ibm.eec.launchpad.runtime.mvc.view.panels.BannerPanel;
import com.ibm.eec.launchpad.runtime.mvc.view.panels.ContentPanel;
import com.ibm.eec.launchpad.runtime.mvc.view.panels.FooterPanel;
import com.ibm.eec.launchpad.runtime.mvc.view.panels.LogPanel;
import com.ibm.eec.launchpad.runtime.mvc.view.panels.NavigationPanel;
import com.ibm.eec.launchpad.runtime.mvc.view.panels.PaddedPanel;
import com.ibm.eec.launchpad.runtime.services.diskmapping.DiskMappingService;
import com.ibm.eec.launchpad.runtime.services.events.Event;
import com.ibm.eec.launchpad.runtime.services.events.LaunchpadEventManager;
import com.ibm.eec.launchpad.runtime.services.logging.LogService;
import com.ibm.eec.launchpad.runtime.services.preload.PreloadService;
import com.ibm.eec.launchpad.runtime.services.properties.PropertiesService;
import com.ibm.eec.launchpad.runtime.services.script.ScriptService;
import com.ibm.eec.launchpad.runtime.services.script.javascript.simple.SimpleScriptEngine;
import com.ibm.eec.launchpad.runtime.util.BidiUtilities;
import com.ibm.eec.launchpad.runtime.util.Environment;
import com.ibm.eec.launchpad.runtime.util.Files;
import com.ibm.eec.launchpad.runtime.util.LaunchpadUtilities;
import com.ibm.eec.launchpad.runtime.util.OperatingSystems;
import com.ibm.eec.launchpad.runtime.util.Reference;
import com.ibm.eec.launchpad.runtime.util.Strings;
import com.ibm.eec.launchpad.runtime.util.SwingUtilities;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Serves as the view, the content display and the refresh target at once, so the controller can
 * drive window rebuilds and page display through this one object.
 */
public class LaunchpadView implements IView, IShowContent, IRefresh {

  static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor "
      + "5648-F10 (C) Copyright Example Vendor 2007, 2010  All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, "
      + "duplication or disclosure restricted by GSA ADP Schedule "
      + "Contract with Example Vendor.";

  /**
   * Set only by the first constructor call; later instances never replace it, so getDefault()
   * always returns the first view created.
   */
  static LaunchpadView instance;
  LaunchpadModel model;
  LaunchpadController controller;
  protected BannerPanel bannerPanel;
  protected ContentPanel contentPanel;
  protected NavigationPanel navigationPanel;
  protected LogPanel logPanel;
  protected FooterPanel footerPanel;
  protected JFrame langFrame;
  /**
   * Both stay null until createPanels() runs, so hideContent() and unhideContent() must not be
   * called before the first build.
   */
  private CardLayout cards;
  private JPanel cardPanel;
  private static final String MAIN_CARD = "Main Card";
  private static final String BLANK_CARD = "Blank Card";
  /**
   * Holds the last component passed to showContent(), so that the next call can take it out of
   * focus traversal.
   */
  private Component currentContent;
  /**
   * Replaced with a new policy on every clear(); it is null until the first clear() runs.
   */
  private LaunchpadFocusTraversalPolicy focusTraversalPolicy;
  private JFrame frame;
  /**
   * Holds the panel from createLanguageSelectionPanel(), so that its OK button can remove that
   * panel from the frame again.
   */
  protected JPanel languageSelectionPanel;

  public LaunchpadView(LaunchpadController controller, LaunchpadModel model) {
    if (instance == null) {
      instance = this;
    }
    this.controller = controller;
    this.model = model;
    // The look and feel is set here, before any panel or frame is created, so that every component
    // built later picks it up.
    setLookAndFeel();
  }

  public static LaunchpadView getDefault() {
    return instance;
  }

  /**
   * Uses the system look and feel on Windows and the cross-platform one elsewhere; any failure
   * goes to the standard handler, and the current look and feel is kept.
   */
  protected void setLookAndFeel() {
    try {
      if (OperatingSystems.isWindows()){
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } else {
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
      }
    } catch (Exception e) {
      StandardExceptionHandler.getInstance().handle(e);
    }
  }

  /**
   * Runs refresh() with no arguments, which passes true, so the first build may open the language
   * prompt instead of the main window.
   */
  public void createView() {
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          refresh();
        }
      });
    } catch (InterruptedException e) {
      StandardExceptionHandler.getInstance().handle(e);
    } catch (InvocationTargetException e) {
      StandardExceptionHandler.getInstance().handle(e);
    }
  }

  /**
   * Shows the log panel at startup when the LaunchPadLogFilterOrig environment value is non-empty
   * or the test environment is active. For example, with the value empty outside a test, this
   * returns false and the log stays hidden.
   */
  protected boolean shouldDisplayLogPanelOnStartup(){
    if ((Strings.isNullOrEmpty(Environment.get("LaunchPadLogFilterOrig")) && !Environment.isTestEnvironment())){
      return false;
    } else {
      return true;
    }

  }

  /**
   * Creates and configures the frame only once; later calls return the cached field.
   */
  public JFrame getFrame() {
    if (frame == null) {
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            // The field must be assigned before setupFrame runs, because setupFrameTitleAndGrid
            // calls getFrame() again, and that call must find the frame already present.
            frame = new JFrame();
            setupFrame(frame);
          } 
        });
      } catch (InterruptedException e) {
        StandardExceptionHandler.getInstance().handle(e);
      } catch (InvocationTargetException e) {
        StandardExceptionHandler.getInstance().handle(e);
      }
    }
    return frame;
  }

  private void setupFrame(JFrame frame) {
    // NOTE: Don't change the order of these method calls without first 
    // investigating what impact the change may have.
    setupFrameTitleAndGrid(frame);
    setupFrameGraphics(frame);
    setupFrameClose(frame);
  }

  private void setupFrameTitleAndGrid(JFrame frame) {
    frame.setTitle(LaunchpadModel.getDefault().getTitle());
    frame.setSize(LaunchpadModel.getDefault().getPreferredSize());

    // Centring works from the frame's current size, so it has to follow setSize; getFrame()
    // returns this same frame because the field is already set.
    centerFrame(getFrame());

  }

  /**
   * The icon and background colour are applied only when the disk mapping service found a
   * compatible start disk; otherwise the frame keeps its defaults.
   */
  private void setupFrameGraphics(JFrame frame) {
    // setup the frame icon and background
    // only if on a compatible disk
    if (DiskMappingService.getDefault().foundCompatibleStartDisk()) {
      // only apply site customisations if found compatible disk
      frame.setIconImage(LaunchpadModel.getDefault().getIconImage());
      frame.getContentPane().setBackground(LaunchpadModel.getDefault().getBackgroundColor());
    }
  }

  private void setupFrameClose(JFrame frame) {
    // needed to catch close window event
    frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    // Closing the window never disposes it directly. It asks the controller to exit, using the
    // LaunchPadExitCode environment value, which must parse as an integer.
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        LaunchpadController.getDefault().exit(false,  Integer.parseInt(Environment.get("LaunchPadExitCode"))); 
      }
    });
  }

  /**
   * Switches the centre to the blank background card; the panels on the main card are kept and
   * return with unhideContent().
   */
  public void hideContent() {
    cards.show(cardPanel, BLANK_CARD);
  }

  public void unhideContent() {
    cards.show(cardPanel, MAIN_CARD);
  }

  /**
   * Shows the built frame: it preloads the content page in essentials mode, applies the current
   * bidi orientation to the whole frame tree, makes the frame visible, fires the show event and
   * then lays the frame out again.
   */
  private void show() {
    Frame frame = getFrame();

    // preload the content
    if (LaunchpadModel.getDefault().isEssentials()) {
      PreloadService.getDefault().showPreloadedPage("content", null);
    }

    ComponentOrientation currentOrientation = BidiUtilities.getCurrentComponentOrientation();
    frame.applyComponentOrientation(currentOrientation);

    frame.requestFocus();
    frame.setVisible(true);

    // Fired only after setVisible, so listeners see the window already on screen.
    LaunchpadEventManager.getDefault().notify(new Event(this, "launchpad_show_GUI"));

    frame.validate();
  }


  /**
   * Creates the banner lazily and binds F5 with WHEN_IN_FOCUSED_WINDOW, so the key triggers the
   * controller's refresh wherever focus is inside the window.
   */
  public BannerPanel getBannerPanel() {
    if (bannerPanel == null) {
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            bannerPanel = new BannerPanel();
            bannerPanel.setOpaque(false);

            bannerPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F5"), "refresh");
            bannerPanel.getActionMap().put("refresh", new AbstractAction() {
              private static final long serialVersionUID = 1679117867395405252L;

              public void actionPerformed(ActionEvent e) {
                LaunchpadController.getDefault().refresh();
              }
            });
          }
        });
      } catch (InterruptedException e) {
        StandardExceptionHandler.getInstance().handle(e);
      } catch (InvocationTargetException e) {
        StandardExceptionHandler.getInstance().handle(e);
      }
    }
    return bannerPanel;

  }

  /**
   * The width comes from the model. The navigation background is painted only for skins other than
   * contemporary, where the panel is otherwise transparent.
   */
  public NavigationPanel getNavigationPanel() {
    if (navigationPanel == null) {
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            navigationPanel = new NavigationPanel();
            navigationPanel.setOpaque(false);
            navigationPanel.setPreferredSize(new Dimension(LaunchpadModel.getDefault().getNavigationWidth(), Integer.MAX_VALUE));
            if (!LaunchpadModel.getDefault().isSkinTypeContempoary()) {
              navigationPanel.setBackground(LaunchpadModel.getDefault().getNavigationBackgroundColor());
            }
          }
        });
      } catch (InterruptedException e) {
        StandardExceptionHandler.getInstance().handle(e);
      } catch (InvocationTargetException e) {
        StandardExceptionHandler.getInstance().handle(e);
      }
    }
    return navigationPanel;
  }

  /**
   * The content panel is opaque only for the contemporary skin; for other skins it is transparent,
   * so the background shows through.
   */
  public ContentPanel getContentPanel() {
    if (contentPanel == null) {
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            contentPanel = new ContentPanel();
            contentPanel.setOpaque(LaunchpadModel.getDefault().isSkinTypeContempoary());
          }
        });
      } catch (InterruptedException e) {
        StandardExceptionHandler.getInstance().handle(e);
      } catch (InvocationTargetException e) {
        StandardExceptionHandler.getInstance().handle(e);
      }
    }
    return contentPanel;
  }

  /**
   * Created hidden and registered as a log listener once. clear() does not reset this field, so
   * the same panel and registration survive every refresh.
   */
  public LogPanel getLogPanel(){
    if (logPanel == null){
      try {
        SwingUtilities.invokeAndWait(new Runnable() {
          public void run() {
            logPanel = new LogPanel();
            logPanel.setVisible(false);
            LogService.getDefault().addLogListener(logPanel);
          }
        });
      } catch (InterruptedException e) {
        StandardExceptionHandler.getInstance().handle(e);
      } catch (InvocationTargetException e) {
        StandardExceptionHandler.getInstance().handle(e);
      }
    }
    return logPanel;
  }

  /**
   * Unlike the lazy getters, this always creates a new footer and replaces the field. The
   * preferred height is the model's footer height plus 5; for example, a height of 40 gives 45.
   */
  protected FooterPanel makeFooterPanel(){
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          footerPanel = new FooterPanel();
          footerPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, LaunchpadModel.getDefault().getFooterHeight() + 5));
          footerPanel.setOpaque(false);
        }
      });
    } catch (InterruptedException e) {
      StandardExceptionHandler.getInstance().handle(e);
    } catch (InvocationTargetException e) {
      StandardExceptionHandler.getInstance().handle(e);
    }
    return footerPanel;
  }

  public FooterPanel getFooterPanel(){
    if (footerPanel == null){
      makeFooterPanel();
    }
    return footerPanel;
  }

  /**
   * Assembles the frame contents. The log panel goes at the bottom and a card panel in the centre,
   * holding a blank card and a main card. The main card carries the content, the footer for modern
   * and contemporary skins, and, on a compatible disk, the banner, navigation, background image
   * and optional log display. Without a compatible disk, the content panel shows the
   * incorrect-disk page instead.
   */
  protected void createPanels() {
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          // The frame is hidden while its contents are rebuilt, and show() makes it visible again
          // afterwards.
          getFrame().setVisible(false);
          getFrame().setResizable(true);

          // Installs the policy that clear() created just before; refresh() always runs clear()
          // before this method.
          getFrame().setFocusTraversalPolicy(getFocusTraversalPolicy());

          Container wrapperPanel = getFrame().getContentPane();

          //always add the bottom
          wrapperPanel.add(getLogPanel(), BorderLayout.PAGE_END);

          cardPanel = new JPanel();
          cards = new CardLayout();
          cardPanel.setLayout(cards);

          // The blank card carries only the background image, so hideContent() still shows the
          // window backdrop.
          cardPanel.add(makeBlankPanel(), BLANK_CARD);

          JPanel mainPanel = new JPanel(new BorderLayout());
          mainPanel.add(getContentPanel(), BorderLayout.CENTER);
          LaunchpadModel lpModel = LaunchpadModel.getDefault();

          if (lpModel.isSkinTypeModern() || lpModel.isSkinTypeContempoary()) {
            mainPanel.add(makeFooterPanel(), BorderLayout.PAGE_END);
          }

          // only construct the banner and navigation panel if a compatible disk was found
          boolean foundCompatibleStartDisk = DiskMappingService.getDefault().foundCompatibleStartDisk();
          if (foundCompatibleStartDisk) {

            // Essentials mode leaves out the banner and navigation and keeps only the content and
            // footer areas.
            if (!model.isEssentials()) {
              mainPanel.add(getBannerPanel(), BorderLayout.PAGE_START);
              mainPanel.add(getNavigationPanel(), BorderLayout.LINE_START);
            }
            if (lpModel.isSkinTypeContempoary()) {
              // For the contemporary skin, a 20-pixel strut on the trailing side keeps the content
              // away from the window edge.
              Box box = Box.createHorizontalBox();
              box.add(Box.createHorizontalStrut(20));
              box.setOpaque(false);
              mainPanel.add(box, BorderLayout.LINE_END);
            }

            mainPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
            // Reassigned because setBackgroundImage may return a wrapper panel; the value returned
            // here is what becomes the main card.
            mainPanel = setBackgroundImage(mainPanel);

            if (shouldDisplayLogPanelOnStartup()){
              // Grows the frame by the log panel's height and adds the log buttons to focus
              // traversal.
              showLogPanel(true);
            }

          } else {
            // no compatible disk: show the incorrect disk page, built inline
            // when the simple script engine is in use
            JavaScriptClientPage page;
            try {
              final String fileName = "incorrectDisk.html";
              // With the simple script engine, the page is built from generated HTML text;
              // otherwise incorrectDisk.html is looked up and loaded from its URL. An IOException
              // leaves the page null, and that null is passed to the content panel.
              if (ScriptService.getDefault().getEngine() instanceof SimpleScriptEngine) {
                String text = createIncorrectDiskText();
                page = new JavaScriptClientPage(text, null);
              } else {
                URL url = LaunchpadUtilities.getDefault().findURL(null, fileName);
                page = new JavaScriptClientPage(url);
              }
            } catch (IOException e) {
              StandardExceptionHandler.getInstance().handle(e);
              page = null;
            }
            getContentPanel().showContent(page);
          }
          wrapperPanel.add(cardPanel, BorderLayout.CENTER);
          // Recentred here because contents were just added to the frame.
          centerFrame(getFrame());

          // Added last because mainPanel may have been replaced by its background wrapper; showing
          // MAIN_CARD switches away from the blank card, which was added first.
          cardPanel.add(mainPanel, MAIN_CARD);
          cards.show(cardPanel, MAIN_CARD);
        }
      });
    } catch (InterruptedException e) {
      StandardExceptionHandler.getInstance().handle(e);
    } catch (InvocationTargetException e) {
      StandardExceptionHandler.getInstance().handle(e);
    }
  }

  protected Component makeBlankPanel() {
    JPanel p = new JPanel();
    p = setBackgroundImage(p);
    return p;
  }

  /**
   * A single cell with weight 1 and fill in both directions, so every component added with these
   * constraints covers the same area and overlaps the others. GridBagLayout stores a copy of the
   * constraints, so this one shared static instance can be reused.
   */
  private static final GridBagConstraints gbc =
      new GridBagConstraints();
  static {
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.NORTHWEST;
  }

  /**
   * If a background image exists, the panel is made transparent and put into a grid-bag wrapper
   * over the image label. The panel is added first, so in Swing's z-order it sits on top. Returns
   * the wrapper in that case, or the original panel when there is no image.
   */
  protected JPanel setBackgroundImage(JPanel panel){
    JComponent backgroundImage = makeBackgroundImageComponent();
    if (backgroundImage != null){
      JPanel wrapper = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      wrapper.add(panel, gbc);
      wrapper.add(backgroundImage, gbc);
      return wrapper;
    }
    return panel;
  }

  /**
   * Returns null when there is no image. The 1-by-1 preferred and minimum sizes stop the image
   * from enlarging the layout, and the maximum size is the model's preferred window size. The
   * image is anchored bottom-leading, or top-leading in essentials mode.
   */
  protected JComponent makeBackgroundImageComponent(){
    Icon image = getBackgroundImage();
    JLabel backgroundImage = null;
    if (image != null){
      int verticalAlignment = SwingConstants.BOTTOM;
      if (model.isEssentials()){
        verticalAlignment = JLabel.TOP;
      }
      int horizontalAlignment = SwingConstants.LEADING;
      backgroundImage = new JLabel(image);
      backgroundImage.setPreferredSize(new Dimension(1, 1));
      backgroundImage.setMinimumSize(new Dimension(1,1));
      backgroundImage.setMaximumSize(LaunchpadModel.getDefault().getPreferredSize());
      backgroundImage.setVerticalAlignment(verticalAlignment);
      backgroundImage.setHorizontalAlignment(horizontalAlignment);
    }

    return backgroundImage;
  }

  /**
   * Reads the contentImage property and resolves it to a URL. Returns null when the property is
   * absent or no file is found.
   */
  private ImageIcon getBackgroundImage() {
    String backgroundImageFileName = (String)PropertiesService.getDefault().getProperty(null, "contentImage", null);

    URL imageLoc = null;
    if (backgroundImageFileName != null){
      imageLoc = LaunchpadUtilities.getDefault().findURL(null, backgroundImageFileName);
    }

    ImageIcon result = null;
    if (imageLoc != null){
      result = new ImageIcon(imageLoc);
    }

    return result;
  }

  /**
   * Builds the incorrect-disk page as HTML. Inside a script element, it places the mainContent
   * text from incorrectDisk.properties, then one "key = value<br>" line for each entry of the disk
   * label's compatible map, in that map's iteration order. The disk label must contain a
   * compatible map.
   */
  private String createIncorrectDiskText() {
    final StringBuffer buffer = new StringBuffer();

    buffer.append("<html>\n<body>\n")
        .append("<script src=\"../jscp.js\" language=\"javascript\">\n")
        .append(
            PropertiesService.getDefault().getProperty("incorrectDisk.properties", "mainContent", ""))
            .append('\n');

    Map compatibilityMap = (Map) DiskMappingService.getDefault().getDiskLabel().get(
        "compatible");
    Object[] entries = compatibilityMap.entrySet().toArray();
    for (int i = 0; i < entries.length; i++) {
      Map.Entry entry = (Map.Entry) entries[i];
      Object key = entry.getKey();
      Object value = entry.getValue();

      buffer.append(key).append(" = ").append(value).append("<br>\n");
    }

    buffer.append("</script>\n</body>\n</HTML>\n");
    String text = buffer.toString();
    return text;
  }

  /**
   * Returns the position of the current locale in the valid locale codes, or 0 when it is not
   * found. For example, locale "fr" with codes {"en","fr"} gives 1.
   */
  private int getLanguageIndex() {
    String locale = LaunchpadModel.getDefault().getLocale();
    String[] codes = LaunchpadModel.getDefault().getBannerModel().getValidLocales();
    for (int i = 0; i < codes.length; i++) {
      if (locale.equals(codes[i])) {
        return i;
      }
    }
    return 0;
  }

  /**
   * Hides the main frame and opens a separate small window with a language combo box and an OK
   * button. A JFrame's setVisible does not block, so this returns the name preselected when the
   * prompt opens; the user's real choice is applied later by the OK button.
   */
  public String showLanguageSelectionPrompt() {
    String[] localeNames = LaunchpadModel.getDefault().getBannerModel()
        .getLocaleNames();
    // The index from the locale codes is used directly on the locale names, so the two arrays are
    // read as parallel.
    int index = getLanguageIndex();
    final Reference<String> selectedLocale = new Reference<String>(localeNames[index]);
    final JComboBox comboBox = new JComboBox(localeNames);


    // Any entry named English, ignoring case, overrides the index-based preselection; if several
    // match, the last one wins.
    for (int i = 0; i < localeNames.length; i++) {
      if (localeNames[i].equalsIgnoreCase("English")) {
        comboBox.setSelectedItem(localeNames[i]);
        selectedLocale.setValue(localeNames[i]);
      }
    }

    comboBox.setEditable(false);
    // The listener is attached after the English preselection, which sets selectedLocale itself.
    // Later selections the user makes update it through the listener.
    comboBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          selectedLocale.setValue((String) e.getItem());
        }
      }
    });

    comboBox.grabFocus();

    BidiUtilities.setComponentOrientation(comboBox);

    final JButton button = new JButton(LaunchpadModel.getDefault().getProperty(null, "promptOK", "OK"));
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Disposes the prompt and restores the main frame size. It then maps the chosen name to a
        // locale code, and sets that code on the model only when it differs from the current
        // locale.
        langFrame.setVisible(false);
        langFrame.dispose();
        getFrame().setSize(LaunchpadModel.getDefault().getPreferredSize());

        String selectedLocaleCode = LaunchpadModel.getDefault().getBannerModel()
            .getLocaleCode(selectedLocale.getValue());

        if (!LaunchpadModel.getDefault().getLocale().equals(selectedLocaleCode)) {
          LaunchpadModel.getDefault().setLocale(selectedLocaleCode);
        }

        // Passes false so that the rebuild does not open the language prompt again.
        refresh(false);
      }
    });

    JPanel panel = new JPanel();
    panel.add(comboBox);
    panel.add(button);

    getFrame().setVisible(false);

    langFrame = new JFrame(LaunchpadModel.getDefault().getProperty(null, "languageLabelTitle", null));
    // The prompt gets a fixed 320-by-100 size, and it is moved to the screen centre once it is
    // visible.
    langFrame.setBounds(450,450,320,100);
    langFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    langFrame.addWindowListener(new WindowAdapter() {
      // Closing the prompt without pressing OK exits the launchpad, with the same exit code rule
      // as the main window.
      public void windowClosing(WindowEvent e) {
        LaunchpadController.getDefault().exit(false,  Integer.parseInt(Environment.get("LaunchPadExitCode")));
      }
    });
    langFrame.getContentPane().add(new PaddedPanel(panel, 25, 15));
    langFrame.setVisible(true);

    centerFrame(langFrame);

    return selectedLocale.getValue();
  }

  /**
   * Builds an in-frame splash panel with the splash image, the model's splash text when set, a
   * locale combo box and an OK button. selectedLocale changes only through the combo listener, so
   * it keeps the caller's value until the user changes the selection.
   */
  private JPanel createLanguageSelectionPanel(String splashText, String[] validLocales, final Reference<String> selectedLocale) {

    languageSelectionPanel = new JPanel(new BorderLayout());
    BackgroundImagePanel splashPanel = new BackgroundImagePanel(new ImageIcon(getSplashImagePath()).getImage());
    String splashText2 = LaunchpadModel.getDefault().getSplashText();
    if (splashText2 != null){
      splashPanel.setLayout(new BorderLayout());

      JLabel splashLabel = new JLabel("<html>" + splashText2 + "</html>");
      splashPanel.add(new PaddedPanel(splashLabel, 28, 15), BorderLayout.PAGE_END);
    }

    JPanel bottom = new JPanel();
    final JComboBox comboBox = new JComboBox(validLocales);
    comboBox.setEditable(false);
    comboBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          selectedLocale.setValue((String) e.getItem());
        }
      }
    });

    comboBox.grabFocus();

    BidiUtilities.setComponentOrientation(comboBox);

    JButton button = new JButton(LaunchpadModel.getDefault().getProperty(null, "promptOK", "OK"));
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        getFrame().remove(languageSelectionPanel);
        getFrame().setSize(LaunchpadModel.getDefault().getPreferredSize());

        String selectedLocaleCode = LaunchpadModel.getDefault().getBannerModel()
            .getLocaleCode(selectedLocale.getValue());

        // The locale is changed through the controller only when it differs from the current one
        // and the combo box is not on its first entry. For example, with index 0 selected, the
        // current locale is kept.
        if (!LaunchpadModel.getDefault().getLocale().equals(selectedLocaleCode) && comboBox.getSelectedIndex() != 0) {
          LaunchpadController.getDefault().setLocale(selectedLocaleCode);
        }
        refresh(false);
      }
    });

    bottom.add(comboBox);
    bottom.add(button);

    languageSelectionPanel.add(splashPanel, BorderLayout.PAGE_START);
    languageSelectionPanel.add(bottom, BorderLayout.PAGE_END);
    languageSelectionPanel.applyComponentOrientation(BidiUtilities.getCurrentComponentOrientation());
    return languageSelectionPanel;
  }

  /**
   * Always clears first, then either shows the language prompt or rebuilds and shows the main
   * window. The prompt path is taken only when showLanguagePrompt is true and the controller asks
   * for the dialog.
   */
  public void refresh(final boolean showLanguagePrompt) {
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          clear();
          if (showLanguagePrompt && LaunchpadController.getDefault().shouldDisplayLanguageSelectionDialog()) {
            showLanguageSelectionPrompt();
          } else {
            // Uses the field directly; this is reliable because clear() has just called
            // getFrame(), which creates the frame.
            frame.setTitle(LaunchpadModel.getDefault().getTitle());
            createPanels();
            show();
          }
        }
      });
    } catch (InterruptedException e) {
      StandardExceptionHandler.getInstance().handle(e);
    } catch (InvocationTargetException e) {
      StandardExceptionHandler.getInstance().handle(e);
    }
   }

  public void refresh() {
    refresh(true);
  }
  /**
   * Applies the current orientation to JOptionPane's root frame, so later dialogs follow it. It
   * also empties the frame, including the log panel, which createPanels re-adds, and swaps in a
   * new focus policy. Nulling the three panels makes their getters build new ones.
   */
  protected void clear() {
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          ComponentOrientation currentOrientation = BidiUtilities.getCurrentComponentOrientation();

          Frame rootFrame = javax.swing.JOptionPane.getRootFrame();
          rootFrame.applyComponentOrientation(currentOrientation);

          JFrame frame = getFrame();
          frame.getContentPane().removeAll();
          getLogPanel().refresh();
          setFocusTraversalPolicy(new LaunchpadFocusTraversalPolicy(frame));
          frame.setFocusTraversalPolicy(getFocusTraversalPolicy());

          navigationPanel = null;
          contentPanel = null;
          bannerPanel = null;
        }
      });
    } catch (InterruptedException e) {
      StandardExceptionHandler.getInstance().handle(e);
    } catch (InvocationTargetException e) {
      StandardExceptionHandler.getInstance().handle(e);
    }
  }


  /**
   * Flips the log panel between shown and hidden, based on its current visibility.
   */
  public void toggleLogPanel(){
    LogPanel logPanel = getLogPanel();
    showLogPanel(!logPanel.isVisible());
  }

  /**
   * Acts only when the requested state differs from the current one. The frame height then changes
   * by the log panel's preferred height; for example, a 600-pixel frame with a 150-pixel log
   * becomes 750 when shown and 600 again when hidden. The log buttons join or leave focus
   * traversal to match.
   */
  private void showLogPanel(final boolean show){
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          LogPanel logPanel = getLogPanel();
          boolean visible = logPanel.isVisible();
    
          if (show != visible){
            Dimension frameDimension = getFrame().getSize();
            frameDimension.height = (int)(frameDimension.height + (show ? logPanel.getPreferredSize().getHeight() : -1 * logPanel.getPreferredSize().getHeight()));
            getFrame().setSize(frameDimension);

            if (show){
              getFocusTraversalPolicy().addFocusable(logPanel.clear);
              getFocusTraversalPolicy().addFocusable(logPanel.print);
              getFocusTraversalPolicy().addFocusable(logPanel.save);
            } else {
              getFocusTraversalPolicy().removeFocusable(logPanel.clear);
              getFocusTraversalPolicy().removeFocusable(logPanel.print);
              getFocusTraversalPolicy().removeFocusable(logPanel.save);
            }

            logPanel.setVisible(show);

          }
          getFrame().validate();
        }
      });
    } catch (InterruptedException e) {
      StandardExceptionHandler.getInstance().handle(e);
    } catch (InvocationTargetException e) {
      StandardExceptionHandler.getInstance().handle(e);
    }

  }

  /**
   * Uses the contentPanel field directly, so createPanels must have run since the last clear().
   * content must be non-null, because it is made focusable and added to the traversal policy.
   */
  public void showContent(final Component content) {
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          // remove the previous content from focus traversal before showing the new one
          getFocusTraversalPolicy().removeFocusable(currentContent);
          currentContent = content;

          contentPanel.showContent(content);

          content.setFocusable(true);
          getFocusTraversalPolicy().addFocusable(content);
        }
      });
    } catch (InterruptedException e) {
      StandardExceptionHandler.getInstance().handle(e);
    } catch (InvocationTargetException e) {
      StandardExceptionHandler.getInstance().handle(e);
    }
  }

  public IController getController() {
    return controller;
  }

  public IModel getModel() {
    return model;
  }

  /**
   * Returns 80 percent of the main frame's width and height; for example, a 1000-by-700 frame
   * gives 800-by-560.
   */
  public Dimension getRecommendedPopupDimensions() {
    return new Dimension((int) (getFrame().getWidth() * 0.8),
        (int) (getFrame().getHeight() * 0.8));
  }

  /**
   * A file name that starts with "http", including "https", is loaded as an HTML page from that
   * URL; anything else is loaded as a script client page from a file URL. An IOException is
   * reported inside the task and still returns true; false comes only when invokeAndWait itself
   * fails.
   */
  public boolean viewPage(final String diskID, final String windowID, final String fileName,
      final IToggle element) 
  {
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          try {
            HTMLPage pane;
            if (fileName.startsWith("http")){

              pane = new HTMLPage(new URL(fileName));

            } else {

              pane = new JavaScriptClientPage(Files.fileToURL(fileName));  
            }

            viewPage(pane,  windowID);
          } catch (IOException e) {
            RuntimeExceptionHandler.getInstance().handle(e);
          }
        }
      });

      return true;
    } catch (InterruptedException e) {
      StandardExceptionHandler.getInstance().handle(e);
    } catch (InvocationTargetException e) {
      StandardExceptionHandler.getInstance().handle(e);
    }
    return false;
  }

  public void viewPage(JComponent page,  String windowID){
    displayInFrame(page, getFrame(windowID));
  }

  // popup frames that have a window id, keyed by that id
  private static Map<String, JFrame> windows = new HashMap<String, JFrame>();
  /**
   * A named popup that already exists is returned as is and keeps its old size and position. A new
   * one gets the recommended popup size and is centred on the screen.
   */
  private JFrame getFrame(final String windowID){

    Dimension size = getRecommendedPopupDimensions();
    JFrame frame;
    // Frames without an id are never stored, so each call opens a new window that is disposed
    // when closed.
    if (windowID == null){
      frame = new JFrame();
      frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      frame.setSize(size);
      frame.setLocation(SwingUtilities.calculateCenteredScreenPosition(frame));
    } else {
      frame = windows.get(windowID);
      if (frame == null){
        frame = new JFrame();
        frame.setSize(size);
        frame.setLocation(SwingUtilities.calculateCenteredScreenPosition(frame));

        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            // Removing the entry on close means the next request for this id creates a new window.
            windows.remove(windowID);
          }
        });

        windows.put(windowID, frame);
      }
    }
    return frame;
  }


  /**
   * Replaces whatever the frame showed before with the page inside a scroll pane, then shows the
   * frame. A reused named popup therefore loses its previous page.
   */
  private void displayInFrame(final JComponent page, final JFrame frame){
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          frame.getContentPane().removeAll();
          frame.getContentPane().add(new JScrollPane(page));
          frame.setVisible(true);
        }
      });
    } catch (InterruptedException e) {
      StandardExceptionHandler.getInstance().handle(e);
    } catch (InvocationTargetException e) {
      StandardExceptionHandler.getInstance().handle(e);
    }
  }  
  /**
   * @return Returns the focusTraversalPolicy.
   */
  public LaunchpadFocusTraversalPolicy getFocusTraversalPolicy() {
    return focusTraversalPolicy;
  }

  /**
   * @param focusTraversalPolicy
   *            The focusTraversalPolicy to set.
   */
  public void setFocusTraversalPolicy(LaunchpadFocusTraversalPolicy focusTraversalPolicy) {
    this.focusTraversalPolicy = focusTraversalPolicy;
  }

  /**
   * Searches five folders in order for the configured splash basename: the locale folder, the
   * locale images folder, the content images folder, the content folder, and the skin images
   * folder. The paths are joined from environment values as they are. If nothing is found, it
   * searches the same folders for splash_default.jpg, and it may still return null.
   */
  private String getSplashImagePath() {
    String basename = LaunchpadModel.getDefault().getSplashImageBasename();

    String[] paths = new String[] {
        Environment.get("LaunchPadRelativeDirectory")
        + Environment.get("LaunchPadContentDirectory")
        + LaunchpadModel.getDefault().getLocale(),
        Environment.get("LaunchPadRelativeDirectory")
        + Environment.get("LaunchPadContentDirectory")
        + LaunchpadModel.getDefault().getLocale()
        + Constants.SLASH
        + "images",
        Environment.get("LaunchPadRelativeDirectory")
        + Environment.get("LaunchPadContentDirectory") + "images",
        Environment.get("LaunchPadRelativeDirectory")
        + Environment.get("LaunchPadContentDirectory"),
        Environment.get("LaunchPadRelativeDirectory")
        + Environment.get("LaunchPadSkinDirectory") + "images"};

    String splashImageLocation = LaunchpadUtilities.getDefault().findFileInPaths(null, paths, basename);

    if (splashImageLocation == null)
    {
      // no image with the configured name was found, fall back to the default splash image
      splashImageLocation = LaunchpadUtilities.getDefault().findFileInPaths(null, paths, "splash_default.jpg");
    }
    return splashImageLocation;
  }

  /**
   * Computes the centred position from the frame's current size, so it must be called after the
   * frame has been sized.
   */
  public void centerFrame(JFrame frame) {
    frame.setLocation(SwingUtilities.calculateCenteredScreenPosition(frame));
  }

}
