/*
 * Drives a small full-screen phone interface that browses nested list files down to SMS texts,
 * fetches an SMS catalogue over HTTP and sends a chosen SMS. One canvas is reused for every
 * screen: showForm clears it and rebuilds the items for the chosen formIndex, and the key
 * handlers, task bar, label and highlight drawing all branch on that same index. Navigation state
 * is a stack of file names and cursor positions addressed by depthIndex, together with fKey (the
 * entries of the current list file) and numFolders. The HTTP and SMS pools report back through the
 * callbacks at the end, which switch to the choose, menu or result screen.
 */
package box;

import lannetix.FlyHttpHandler;
import lannetix.FlyHttpPool;
import lannetix.FlyHttpResource;

import galvalin.GalvaLinHandler;
import galvalin.GalvaLinPool;
import galvalin.GalvaLinResource;

import items.FlyCanvCommands;
import items.FlyCanvForm;
import items.FlyCanvItem;
import items.FlyCharset;
import items.FlyCoolStringItem;
import items.FlyGauge;
import items.FlyImageItem;
import items.FlyMemo;
import items.FlyResources;
import items.FlySpacer;
import items.FlyStringItem;

import javax.microedition.lcdui.Graphics;

import utils.FlyEncoding;

public class CanvForm
    extends FlyCanvForm
    implements FlyCanvCommands, FlyHttpHandler, GalvaLinHandler {

  /**
   * Lazily created by getInstance; the constructor stays public, so a direct new creates a
   * separate form that getInstance does not return.
   */
  private static CanvForm instance;

  private FlyHttpPool http;
  private GalvaLinPool sms;

  /**
   * Fixed logical screen size returned by the getWidth and getHeight overrides below, so all
   * centring and the task bar position use 132x176 and not the device's real canvas size.
   */
  private final int WIDTH = 132;
  private final int HEIGHT = 176;

  public static final byte FORM_MENU = 0;
  public static final byte FORM_CONTENT = 1;
  public static final byte FORM_CONNECTION = 2;
  public static final byte FORM_HELP = 3;
  public static final byte FORM_ABOUT = 4;
  public static final byte FORM_CHOOSE = 5;
  public static final byte FORM_LOAD = 6;
  public static final byte FORM_RESULT = 7;
  public static final byte FORM_BLOCK = 8;

  /**
   * Current screen, one of the FORM_ constants; it is set first in showForm and read by the
   * commands, keys and every draw override.
   */
  private byte formIndex;
  private FlyKeys fKey;
  /**
   * Navigation stack with nine slots (depths 0 to 8): fileNames holds the file opened at each
   * depth and indexes holds the cursor saved for that depth's menu.
   */
  private String[] fileNames = new String[9];
  private int[] indexes = new int[9];
  private int depthIndex;
  private String contentTitle1;
  private String contentTitle2;
  /**
   * Number of folder-type entries in the current menu; entries after them are SMS entries, so
   * cursor position minus numFolders gives the SMS number inside the content file.
   */
  private int numFolders;
  /**
   * Position of the chosen catalogue entry, used by the load screen and the SMS send, and restored
   * as the cursor of the choose list.
   */
  private int numVol;
  private FlyMemo contentMemo;

  /**
   * Set when the user backs out of the connection screen, so a late HTTP reply still decodes the
   * list but does not switch to the choose screen.
   */
  public boolean connCanceled;
  /**
   * True from queuing an SMS on the load screen until either SMS callback reports back.
   */
  public boolean sending;
  /**
   * Picks the error or success image on the result screen.
   */
  public boolean resError;
  /**
   * Tells menuSelected(-1) that the back step leaves a content screen, where fKey still holds the
   * parent list and need not be reloaded.
   */
  public boolean fromContent;
  /**
   * Set when the root friend entry opens; the result screen then returns to the menu and not to a
   * content screen.
   */
  public boolean fromFriend;

  public FlyGauge connGauge;

  public static CanvForm getInstance() {
    if (instance == null) {
      instance = new CanvForm();
    }
    return instance;
  }

  public int getHeight() { return HEIGHT; }

  public int getWidth() { return WIDTH; }

  /**
   * Sets up the root level: depth 0 points at the main list file and fKey is loaded from that same
   * file, so menuSelected(-1) can rebuild it later from fileNames[0].
   */
  public CanvForm() {
    super();
    setFullScreenMode(true);
    setBackImage(FlyResources.getImage(0));
    setLable(FlyResources.getImage(1));
    setTaskBarImage(FlyResources.getImage(2));
    getScroll().setColors(0xFF9900, 0xFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF);
    setFont(FlyResources.getFont(0));
    setIndent(2);
    depthIndex = 0;
    fileNames[depthIndex] = "/data/main.lst";
    fKey = new FlyKeys("/data/main.lst");
    indexes[depthIndex] = 0;
    contentMemo = new FlyMemo(this);
    // The memo is reused by every content screen and by goLeft and goRight, which only swap its
    // text.
    contentMemo.setWidth(getClientWidth() - 6);
    contentMemo.setX(4);
    connGauge = new FlyGauge(this, 30, 0, 0, 0xFF9900, FlyGauge.STYLE_ROUNDED,
                             FlyGauge.EXSTYLE_NORMAL);
    connGauge.setWidth(getStringWidth(FlyResources.getString(3)));
    // Centres the gauge: for a client width of 128 and a gauge width of 60, (128 - 60) >> 1 gives
    // x = 34.
    connGauge.setX( (getClientWidth() - connGauge.getWidth()) >> 1);
    http = new FlyHttpPool(this);
    sms = new GalvaLinPool(this);
    // Registers this form for its own left and right command callbacks.
    setCommands(this);
  }

  /**
   * Synchronized and wrapped in lock and unlock calls so input and repainting cannot see the form
   * half rebuilt; formIndex is stored first because getLableHeight, used for the scroll bar just
   * below, depends on it.
   */
  public synchronized void showForm(byte formIndex) {
    this.formIndex = formIndex;
    lockControl();
    lockRepaint();
    deleteAll();
    showScroll(true);
    getScroll().setLocation(getWidth() - 3, getLableHeight() - 1, 2, getClientHeight() + 1,
                            1);
    showCursor(false);
    setSelStyle(SEL_FLOOD);
    switch (formIndex) {
      case FORM_MENU:
        // Coming back from the connection screen leaves the gauge running, so it is stopped here.
        if (connGauge.isRunning()) {
          connGauge.stop();
        }
        showCursor(true);
        setComponentX(4);
        setComponentWidth(getClientWidth() - (getComponentX() << 1));
        int size = fKey.getSize();
        FlyCanvItem item;
        FlyCoolStringItem coolItem;
        byte b;
        numFolders = 0;
        for (int i = 0; i < size; i++) {
          coolItem = new FlyCoolStringItem(this, fKey.getKey(i));
          // Each entry's icon is the value checkFileName returns, and each adds 1 - b to
          // numFolders; with folders at 0 and SMS files at 1, a list of 2 folders and 3 SMS
          // entries gives numFolders = 2.
          b = FlyKeys.checkFileName(fKey.getValue(i));
          coolItem.setIcons(0, b);
          append(coolItem);
          numFolders += 1 - b;
        }
        // The root menu also gets a fixed image, the optional friend entry, and the catalogue,
        // help and about entries; menuSelected finds these by their distance from the end of the
        // list.
        if (depthIndex == 0) {
          item = new FlyImageItem(this,
                                  FlyResources.getImage(4));
          item.setFixed(true);
          item.setX( (getClientWidth() - item.getWidth()) >> 1);
          append(item);
          if (!SmsBox.noFriend) {
            coolItem = new FlyCoolStringItem(this, FlyResources.getString(15));
            coolItem.setIcons(0, 1);
            append(coolItem);
          }
          for (int i = 0; i < 3; i++) {
            // Index 0 is the catalogue entry and is dropped when SmsBox.noFriend is set, leaving
            // only help and about as the last two entries.
            if ( (i != 0) || ! (SmsBox.noFriend)) {
              coolItem = new FlyCoolStringItem(this, FlyResources.getString(i));
              coolItem.setIcons(0, 2 + i);
              append(coolItem);
            }
          }
        }
        setScrollMode(SCROLL_MODE_COMPONENT);
        // Restores the cursor this depth had before a deeper level was opened.
        setCurrIndex(indexes[depthIndex]);
        break;
      case FORM_CONTENT:
        SmsBoxDecoder.decodeSmsFile(fileNames[depthIndex]);
        contentTitle1 = SmsBoxDecoder.getTitle();
        // The menu cursor of the parent depth, minus numFolders, selects which SMS of the decoded
        // file is shown.
        contentTitle2 = getSmsNumeration();
        int visibleChars = FlyEncoding.getStringWidthByChars(contentMemo,
            contentTitle1,
            getClientWidth() -
            getStringWidth(contentTitle2) - 25);
        // The title gets the width left after the numeration and 25 pixels; if FlyEncoding reports
        // fewer fitting characters than its length, it is cut to that count and two dots are
        // added.
        if (visibleChars < contentTitle1.length()) {
          contentTitle1 = (contentTitle1.substring(0, visibleChars)) + ".." ;
        }
        // A zero-height spacer precedes the memo here and on the help and about screens.
        append(new FlySpacer(this, 0));
        contentMemo.setText(SmsBoxDecoder.getSms(indexes[depthIndex - 1] -
                                                 numFolders));
        append(contentMemo);
        setScrollMode(SCROLL_MODE_COORDINATE);
        setTopIndex(0);
        setApprox(0);
        break;
      case FORM_CONNECTION:
        // Cleared on every entry to the connection screen so an earlier cancel does not suppress
        // this request's result.
        connCanceled = false;
        append(new FlySpacer(this, 15));
        item = new FlyImageItem(this,
                                FlyResources.getImageList(2).
                                elementAt(0));
        item.setX( (getClientWidth() - item.getWidth()) >> 1);
        append(item);
        append(new FlySpacer(this, 5));
        item = new FlyStringItem(this,
                                 FlyResources.getString(3));
        item.setWidth(getStringWidth(FlyResources.getString(3)));
        item.setX( (getClientWidth() - item.getWidth()) >> 1);
        append(item);
        append(connGauge);
        connGauge.start(0, 50, 1);
        setScrollMode(SCROLL_MODE_COORDINATE);
        setTopIndex(0);
        setApprox(0);
        break;
      case FORM_HELP:
        setComponentX(2);
        setComponentWidth(getClientWidth() - (getComponentX() << 1));
        append(new FlySpacer(this, 0));
        FlyMemo help = new FlyMemo(this);
        help.setText(FlyCharset.loadTextFromFile("/data/help.lng"));
        append(help);
        setScrollMode(SCROLL_MODE_COORDINATE);
        setTopIndex(0);
        setApprox(0);
        break;
      case FORM_ABOUT:
        setComponentX(2);
        setComponentWidth(getClientWidth() - (getComponentX() << 1));
        append(new FlySpacer(this, 0));
        FlyMemo about = new FlyMemo(this);
        about.setText(FlyCharset.loadTextFromFile("/data/about.lng"));
        append(about);
        item = new FlyImageItem(this,
                                FlyResources.getImage(5));
        item.setX( (getClientWidth() - item.getWidth()) >> 1);
        append(item);
        setScrollMode(SCROLL_MODE_COORDINATE);
        setTopIndex(0);
        setApprox(0);
        break;
      case FORM_CHOOSE:
        showCursor(true);
        setComponentX(2);
        setComponentWidth(getClientWidth() - (getComponentX() << 1));
        if (connGauge.isRunning()) {
          connGauge.stop();
        }
        for (int i = 0; i < SmsBoxDecoder.getListSize(); i++) {
          coolItem = new FlyCoolStringItem(this,
                                           SmsBoxDecoder.getCaption(i).toString());
          coolItem.setIcons(0, 5);
          append(coolItem);
        }
        setScrollMode(SCROLL_MODE_COMPONENT);
        // Puts the cursor back on the entry last chosen, for example when the load screen is left
        // with the right command.
        setCurrIndex(numVol);
        break;
      case FORM_LOAD:
        append(new FlySpacer(this, 10));
        item = new FlyImageItem(this,
                                FlyResources.getImage(4));
        item.setX( (getClientWidth() - item.getWidth()) >> 1);
        append(item);
        String line;
        line = FlyResources.getString(10);
        item = new FlyStringItem(this, line);
        item.setWidth(getStringWidth(line));
        item.setX( (getClientWidth() - item.getWidth()) >> 1);
        append(item);
        // The code, number and cost lines all come from the catalogue entry at numVol; each is
        // measured and centred on its own.
        line = FlyResources.getString(11) + ' ' +
            SmsBoxDecoder.getCode(numVol).toString();
        item = new FlyStringItem(this, line);
        item.setWidth(getStringWidth(line));
        item.setX( (getClientWidth() - item.getWidth()) >> 1);
        append(item);
        line = FlyResources.getString(12) + ' ' +
            SmsBoxDecoder.getNumber(numVol).toString();
        item = new FlyStringItem(this, line);
        item.setWidth(getStringWidth(line));
        item.setX( (getClientWidth() - item.getWidth()) >> 1);
        append(item);
        line = FlyResources.getString(13);
        item = new FlyStringItem(this, line);
        item.setWidth(getStringWidth(line));
        item.setX( (getClientWidth() - item.getWidth()) >> 1);
        append(item);
        line = SmsBoxDecoder.getCost(numVol).toString() + ' ' +
            FlyResources.getString(14);
        item = new FlyStringItem(this, line);
        item.setWidth(getStringWidth(line));
        item.setX( (getClientWidth() - item.getWidth()) >> 1);
        append(item);
        item = new FlyImageItem(this,
                                FlyResources.getImage(4));
        item.setX( (getClientWidth() - item.getWidth()) >> 1);
        append(item);
        setScrollMode(SCROLL_MODE_COORDINATE);
        setTopIndex(0);
        setApprox(0);
        break;
      case FORM_RESULT:
        append(new FlySpacer(this, 25));
        item = new FlyImageItem(this,
                                FlyResources.getImage(resError ? 7 : 6));
        item.setX( (getClientWidth() - item.getWidth()) >> 1);
        append(item);
        setScrollMode(SCROLL_MODE_COORDINATE);
        setTopIndex(0);
        setApprox(0);
        break;
      case FORM_BLOCK:
        append(new FlySpacer(this, 4));
        item = new FlyImageItem(this, FlyResources.getImage(8));
        item.setX( (getClientWidth() - item.getWidth()) >> 1);
        append(item);
        for (int i = 0; i < 3; i++) {
          item = new FlyStringItem(this,
                                   FlyResources.getString(16 + i));
          // Each line is centred by the pixel width of its own text, not by the item's width.
          item.setX( (getClientWidth() -
                      getStringWidth(FlyResources.getString(16 +
              i))) >> 1);
          append(item);
          if (i == 0) {
            append(new FlySpacer(this, 2));
          }
        }
        setScrollMode(SCROLL_MODE_COORDINATE);
        setTopIndex(0);
        setApprox(0);
      default:
        break;
    }
    unLockControl();
    unLockRepaint();
  }

  /**
   * Handles back (-1) and select (1); for select it reads the cursor from indexes[depthIndex],
   * which onLeftCommand stores just before the call.
   */
  private void menuSelected(int index) {
    byte b2;
    switch (index) {
      case -1:
        if (depthIndex == 0) {
          SmsBox.getInstance().quit();
        }
        else {
          depthIndex--;
          // On a back step from a menu, fKey still holds the child list and is reloaded from the
          // parent's file; from content, fKey was never replaced, so it is kept.
          if (!fromContent) {
            fKey = new FlyKeys(fileNames[depthIndex]);
          }
          showForm(FORM_MENU);
        }
        break;
      case 1:
        if ( (depthIndex == 0)) {
          // the last two root entries open the help and about forms
          if ( (indexes[depthIndex] == this.getSize() - 2) ||
               ( (indexes[depthIndex] == this.getSize() - 1))) {
            // Maps the last two positions to the help and about forms: with 10 root entries,
            // position 8 gives 8 - 10 + 5 = 3 (FORM_HELP) and position 9 gives 4 (FORM_ABOUT).
            showForm( (byte) (indexes[depthIndex] - this.getSize() + 5));
          }
          else if ( (indexes[depthIndex] == this.getSize() - 3) && ! (SmsBox.noFriend)) {
            fromContent = false;
            // A catalogue already received is shown at once; otherwise an HTTP request is queued
            // and the screens change in the HTTP callbacks.
            if (SmsBoxDecoder.isReceived()) {
              showForm(FORM_CHOOSE);
            }
            else {
              http.add(new FlyHttpResource(
                  "http://sms-catalog.example/sms-box/new.php?provider=" +
                  SmsBox.provider));
            }
          }
          else if ( (indexes[depthIndex] == this.getSize() - 4) && ! (SmsBox.noFriend)) {
            fromFriend = true;
            StandartForm form = StandartForm.getInstance();
            form.setText(SmsBox.friendSMS);
            form.view(SmsBox.getInstance());
          }
          else {
            // Pushes a level: the chosen entry's file goes into the next slot, and an entry with
            // an empty value uses the file of the entry at position numFolders, so all SMS entries
            // of a menu open the same content file.
            depthIndex++;
            fileNames[depthIndex] = fKey.getValue(this.getCurrIndex());
            if (fileNames[depthIndex].compareTo("") == 0) {
              fileNames[depthIndex] = fKey.getValue(this.numFolders);
            }
            // A list file becomes the new fKey and is shown as a menu, a content file is shown as
            // SMS text and fKey keeps the parent list; any other result leaves depthIndex raised
            // with no screen change.
            b2 = FlyKeys.checkFileName(fileNames[depthIndex]);
            switch (b2) {
              case FlyKeys.LIST:
                fKey = new FlyKeys(fileNames[depthIndex]);
                showForm(FORM_MENU);
                break;
              case FlyKeys.CONTENT:
                showForm(FORM_CONTENT);
                break;
              default:
                break;
            }
          }
        }
        else {
          // Same push as in the root branch, without the root-only special entries.
          depthIndex++;
          fileNames[depthIndex] = fKey.getValue(this.getCurrIndex());
          if (fileNames[depthIndex].compareTo("") == 0) {
            fileNames[depthIndex] = fKey.getValue(this.numFolders);
          }
          b2 = FlyKeys.checkFileName(fileNames[depthIndex]);
          switch (b2) {
            case FlyKeys.LIST:
              fKey = new FlyKeys(fileNames[depthIndex]);
              showForm(FORM_MENU);
              break;
            case FlyKeys.CONTENT:
              showForm(FORM_CONTENT);
              break;
            default:
              break;
          }
        }
        break;
    }
  }

  /**
   * Builds "[k/N]": with the parent cursor at 3, numFolders 2 and 5 SMS in the file, k = 3 - 2 + 1
   * = 2, giving "[2/5]".
   */
  private String getSmsNumeration() {
    StringBuffer numeration = new StringBuffer("[");
    numeration.append(Integer.toString(indexes[depthIndex - 1] - numFolders + 1));
    numeration.append('/');
    numeration.append(Integer.toString(SmsBoxDecoder.getSmsSize()));
    numeration.append(']');
    return numeration.toString();
  }

  /**
   * Swaps the shown SMS without rebuilding the form; calculateMaxValues resets the scroll range
   * for the new text length, and the view goes back to the top.
   */
  private void checkNewContent() {
    contentTitle2 = getSmsNumeration();
    contentMemo.setText(SmsBoxDecoder.getSms(indexes[depthIndex - 1] -
                                             numFolders));
    showScroll(true);
    calculateMaxValues();
    setTopIndex(0);
    setApprox(0);
  }

  private void goLeft() {
    // Paging changes the parent depth's saved cursor itself, so going back to the menu leaves the
    // cursor on the last SMS viewed; the SMS number is kept within 0 to getSmsSize() - 1.
    if (indexes[depthIndex - 1] - numFolders > 0) {
      indexes[depthIndex - 1]--;
      checkNewContent();
      invalidate();
    }
  }

  private void goRight() {
    if (indexes[depthIndex - 1] - numFolders < SmsBoxDecoder.getSmsSize() - 1) {
      indexes[depthIndex - 1]++;
      checkNewContent();
      invalidate();
    }
  }

  public void onRightCommand() {
    switch (formIndex) {
      case FORM_MENU:
        // Resets the cursor of the level being left, so opening it again starts at the top.
        indexes[depthIndex] = 0;
        fromContent = false;
        menuSelected(-1);
        break;
      case FORM_CONTENT:
        // The content file is freed before the back step, and fromContent keeps fKey as the parent
        // list.
        SmsBoxDecoder.freeSmsFile();
        fromContent = true;
        menuSelected(-1);
        break;
      case FORM_CONNECTION:
        // Falls through on purpose: cancelling also returns to the menu like help, about and
        // choose.
        connCanceled = true;
      case FORM_HELP:
      case FORM_ABOUT:
      case FORM_CHOOSE:
        showForm(FORM_MENU);
        break;
      case FORM_LOAD:
        showForm(FORM_CHOOSE);
        break;
      case FORM_RESULT:
        // A send started from the friend entry or from the root returns to the menu; otherwise the
        // content screen is rebuilt from the current depth's file.
        if (fromFriend || depthIndex == 0) {
          showForm(FORM_MENU);
        }
        else {
          showForm(FORM_CONTENT);
        }
        break;
      case FORM_BLOCK:
        SmsBox.getInstance().quit();
        break;
    }
  }

  public void onLeftCommand() {
    switch (formIndex) {
      case FORM_MENU:
        indexes[depthIndex] = this.getCurrIndex();
        menuSelected(1);
        break;
      case FORM_CONTENT:
        fromFriend = false;
        StandartForm form = StandartForm.getInstance();
        form.setText(contentMemo.getText().toString());
        form.view(SmsBox.getInstance());
        break;
      case FORM_CHOOSE:
        // The entry id must parse as a byte, and an entry whose id equals SmsBox.volume cannot be
        // loaded; drawTaskBar hides the left icon for the same two cases.
        numVol = this.getCurrIndex();
        // an empty list has nothing to load
        if (focus() == null || Byte.parseByte(SmsBoxDecoder.getId(numVol).toString()) ==
            SmsBox.volume) {
          return;
        }
        showForm(FORM_LOAD);
        break;
      case FORM_LOAD:
        // The SMS goes to the entry's number with its code as the text; sending is cleared again
        // by onSmsSentSuccess or onSmsSentError.
        sending = true;
        sms.add(new GalvaLinResource(SmsBoxDecoder.getNumber(numVol).toString(),
                                   null,
                                   SmsBoxDecoder.getCode(numVol).toString(),
                                   0));
        break;
      default:
        break;
    }
  }

  public void onCursorMoved() {
  }

  /**
   * Draws the background just below the height of the label image and ignores the scroll shifts,
   * so it stays fixed.
   */
  protected void drawFon(Graphics g, int shiftX, int shiftY) {
    g.drawImage(backImage, 0, FlyResources.getImage(1).
                getHeight(), Graphics.TOP | Graphics.LEFT);
  }

  protected void drawTaskBar(Graphics g) {
    super.drawTaskBar(g);
    // A left icon of -1 means none is drawn; the right icon is always drawn, using icon 1 on the
    // root menu and the block screen and icon 0 elsewhere.
    int icon_left = -1;
    int icon_right = 0;
    int indent = 3;
    int y = this.getHeight() - this.getTaskBarHeight();
    switch (formIndex) {
      case FORM_MENU:
        icon_left = 2;
        if (depthIndex == 0) {
          icon_right = 1;
        }
        break;
      case FORM_CONTENT:
        icon_left = 2;
        break;
      case FORM_CHOOSE:
        icon_left = (focus() != null && Byte.parseByte(SmsBoxDecoder.getId(this.getCurrIndex()).
                                    toString()) != SmsBox.volume) ?
            2 : -1;
        break;
      case FORM_LOAD:
        icon_left = 2;
        break;
      case FORM_BLOCK:
        icon_right = 1;
        break;
      default:
        break;
    }
    y += 2;
    if (icon_left > 0) {
      FlyResources.getImageList(1).drawImage(g, icon_left,
          indent, y);
    }
    FlyResources.getImageList(1).drawImage(g, icon_right,
        getWidth() -
        FlyResources.getImageList(1).getWidth() -
        indent, y);
  }

  /**
   * The content screen's label is 16 pixels taller to fit the title band drawn in drawLable.
   */
  public int getLableHeight() {
    switch (formIndex) {
      case FORM_CONTENT:
        return super.getLableHeight() + 16;
      default:
        return super.getLableHeight();
    }
  }

  protected void drawLable(Graphics g) {
    super.drawLable(g);
    int x, y;
    switch (formIndex) {
      case FORM_CONTENT:
        x = 2;
        // The band fills the bottom 16 pixels of the enlarged label, with the title on the left
        // and the numeration right-aligned using the same 5-pixel inset.
        y = this.getLableHeight() - 16;
        g.setColor(0xFFDD81);
        g.fillRect(x, y, getWidth() - (x << 1), 16);
        x += 3;
        drawString(g, contentTitle1, x, y);
        drawString(g, contentTitle2, getWidth() - getStringWidth(contentTitle2) - x, y);
        break;
      default:
        break;
    }
  }

  /**
   * Only the menu and choose lists get a highlight; it starts 6 pixels past the icon width so the
   * icon stays visible and is inset by 2 pixels at top and bottom.
   */
  protected void drawFlood(Graphics gr, int x, int y, int width, int height) {
    switch (formIndex) {
      case FORM_MENU:
      case FORM_CHOOSE:
        gr.setColor(0xFF9900);
        gr.fillRect(x + (FlyResources.getImageList(0).getWidth()) +
                    6, y + 2,
                    width - (FlyResources.getImageList(0).getWidth()) - 6,
                    height - 4);
        break;
      default:
        break;
    }
  }

  /**
   * Fire and 5 act as the left command and Clear as the right; left and right move the menu cursor
   * by 10 or page the SMS on the content screen, returning early so the parent does not handle
   * those keys too.
   */
  protected void keyReaction(int keyCode) {
    switch (keyCode) {
      case FlyResources.FIRE:
      case FlyResources.KEY_NUM5:
        this.onLeftCommand();
        break;
      case FlyResources.KEY_CLEAR:
        this.onRightCommand();
        break;
      case FlyResources.KEY_RIGHT:
      case FlyResources.KEY_NUM6:
        if (formIndex == FORM_MENU) {
          this.moveCursor(10);
          return;
        }
        else if (formIndex == FORM_CONTENT) {
          goRight();
          return;
        }
        break;
      case FlyResources.KEY_LEFT:
      case FlyResources.KEY_NUM4:
        if (formIndex == FORM_MENU) {
          this.moveCursor(-10);
          return;
        }
        else if (formIndex == FORM_CONTENT) {
          goLeft();
          return;
        }
        break;
      default:
        break;
    }
    super.keyReaction(keyCode);
  }

  //************************* Http requests ********************************//

  public void onHttpRequest(boolean success) {
    // A request that was accepted shows the connection screen; a failed one only repaints the
    // current screen.
    if (success) {
      showForm(FORM_CONNECTION);
    }
    else {
      invalidate();
    }
  }

  public void onHttpReceivedSuccess(byte[] bytes) {
    if (bytes == null) {
      return;
    }
    // The reply is decoded by byteArray1251ToString and parsed into the catalogue, which is kept
    // even when the user has cancelled.
    SmsBoxDecoder.decodeServerList(FlyEncoding.byteArray1251ToString(bytes, 0,
        bytes.length));
    if (!connCanceled) {
      showForm(FORM_CHOOSE);
    }
  }

  public void onHttpReceivedError(Exception e) {
    // Any HTTP error returns to the menu, whose rebuild also stops the gauge.
    showForm(FORM_MENU);
  }

  //************************** Sms requests ********************************//

  public void onSmsSentSuccess() {
    // Both SMS callbacks clear sending and set resError before showing the result, since the
    // result image is picked from resError.
    resError = false;
    sending = false;
    showForm(FORM_RESULT);
  }

  public void onSmsSentError(Exception e) {
    resError = true;
    sending = false;
    showForm(FORM_RESULT);
  }

}
