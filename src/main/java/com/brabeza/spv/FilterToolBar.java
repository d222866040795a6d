/*
 * Builds a non-floating Swing toolbar with five combo boxes (status, type, date, level, resource)
 * and keeps their selections as strings in one list indexed by FilterField ordinal, wrapped in a
 * FilterSpec. Listener objects attached in initialize reach back into the toolbar through the
 * package-level static helpers near the end, and date choices go through applyDateFilter, which
 * computes day, week, month, quarter and year bounds and turns the choice into TimeRange entries.
 * updateField writes the formatted ranges into a slot, rebuilds the filter and, in server mode
 * when licensing is not restricted, submits a ReportRequest and asks the host to refresh.
 * setFilter loads a FilterSpec back into the combos with the updating flag raised, and the level
 * and resource combos are refilled from the source's level count and from preference entries and
 * identifiers.
 */
package com.brabeza.spv;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.FilterOperator;
import com.brabeza.LogEntry;
import com.brabeza.Node;
import com.brabeza.Preferences;
import com.brabeza.TimeRange;

/**
 * Registers itself on the EventBus in initialize; onSelectionChanged and onEntriesChanged are
 * where that registration leads to combo refills.
 */
public class FilterToolBar extends JToolBar implements DataChangeListener, Refreshable {
	private JComboBox statusCombo;
	private JComboBox typeCombo;
	private JComboBox dateCombo;
	private JComboBox levelCombo;
	private JComboBox resourceCombo;
	/**
	 * One string per filter field in FilterField ordinal order; the filter built in updateField is
	 * made from this same list, and getValues hands it out without a copy.
	 */
	private ArrayList<String> values = null;
	private ReportHost host = null;
	/**
	 * Date combo index restored when a date dialog is cancelled, so a cancelled dialog leaves the
	 * previous date choice selected.
	 */
	private int lastDateIndex = 0;

    DateSelector dateSelector;

	/**
	 * Fallback ranges used by updateField whenever it gets null; initialize sets it to a single
	 * IS_ANY_VALUE range.
	 */
	LinkedList<TimeRange> ranges = null;

	/**
	 * Current filter; initialize gives it an empty name so updateField can always read
	 * filter.getName().
	 */
	FilterSpec filter = null;

	/**
	 * True only inside setFilter; while set, updateField still records a value but neither
	 * rebuilds the filter nor submits a request.
	 */
	private boolean updating = false;

	/**
	 * Returned by isVisible and, when false, makes initialize add ten extra date options.
	 */
	private boolean shown = false;

	private Action levelAction = null;
    private Action resourceAction = null;
    private ReportSource source = null;

    /**
     * Raised while the callbacks repopulate combos, and read by other classes through
     * isRefreshing.
     */
    private boolean refreshing = false;

    public static boolean flag;

	/**
	 * Five entries, used by index: 0 marks a description that setFilter resets, 1 is the prefix
	 * for identifier items, 2 is the load error message, 3 is the toolbar caption and 4 is the
	 * locked message.
	 */
	private static final String[] labels = {
        fromScrambledChars(toScrambledChars("")),
    	fromScrambledChars(toScrambledChars("")),
        fromScrambledChars(toScrambledChars("")),
        fromScrambledChars(toScrambledChars("")),
        fromScrambledChars(toScrambledChars(""))};

	/**
	 * Each constant is resolved once through Labels.get at class load; applyDateFilter and the
	 * combos compare items with equals, so if two constants resolve to the same text the first
	 * matching branch wins.
	 */
	public static final String STATUS_ANY = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String TYPE_ANY = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String DATE_ANY = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String LEVEL_ANY = Labels.get(fromScrambledChars(toScrambledChars("")));
    public static final String RESOURCE_ANY = Labels.get(fromScrambledChars(toScrambledChars("")));
    public static final String DATE_THIS_WEEK = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String DATE_NOT_THIS_WEEK = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String DATE_THIS_MONTH = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String DATE_NOT_THIS_MONTH = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String DATE_TODAY = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String DATE_NOT_TODAY = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String DATE_THIS_QUARTER = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String DATE_NOT_THIS_QUARTER = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String DATE_THIS_YEAR = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String DATE_NOT_THIS_YEAR = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String DATE_TODAY_INVERSE = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String DATE_WEEK_INVERSE = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String DATE_MONTH_INVERSE = Labels.get(fromScrambledChars(toScrambledChars(""))) ;
    public static final String DATE_QUARTER_INVERSE = Labels.get(fromScrambledChars(toScrambledChars("")));
    public static final String DATE_YEAR_INVERSE = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String DATE_CUSTOM_RANGE = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String DATE_SPECIFIC = Labels.get(fromScrambledChars(toScrambledChars("")));
    public static final String DATE_CUSTOM_DAY = Labels.get(fromScrambledChars(toScrambledChars("")));

	public static final String DATE_PRESET_1 = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String DATE_PRESET_2 = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String DATE_PRESET_3 = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String DATE_PRESET_4 = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String DATE_PRESET_5 = Labels.get(fromScrambledChars(toScrambledChars("")));

	public static final String STATUS_OPTION_1 = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String STATUS_OPTION_2 = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String STATUS_OPTION_3 = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String STATUS_OPTION_4 = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String STATUS_OPTION_5 = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String STATUS_OPTION_6 = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String STATUS_OPTION_7 = Labels.get(fromScrambledChars(toScrambledChars("")));

	/**
	 * Handled in applyDateFilter but never added to the date combo, so it only matches when passed
	 * in as currentSelection.
	 */
	public static final String DATE_PRESET_6 = Labels.get(fromScrambledChars(toScrambledChars("")));

	public static final String TYPE_OPTION_1 = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String TYPE_OPTION_2 = Labels.get(fromScrambledChars(toScrambledChars("")));
	public static final String TYPE_OPTION_3 = Labels.get(fromScrambledChars(toScrambledChars("")));

    public static final String EXTRA_OPTION_1 = Labels.get(fromScrambledChars(toScrambledChars("")));
    public static final String EXTRA_OPTION_2 = Labels.get(fromScrambledChars(toScrambledChars("")));
    public static final String EXTRA_OPTION_3 = Labels.get(fromScrambledChars(toScrambledChars("")));

	public static final String LEVEL_SPECIFIC = Labels.get(fromScrambledChars(toScrambledChars("")));

	/**
	 * Only ever cleared here, by reset.
	 */
	FilterState filterState = null;

	/**
	 * No source is kept, so onSelectionChanged never repopulates the level combo for a toolbar
	 * built this way.
	 */
	public FilterToolBar(String name, ReportHost host, boolean shown) {
		super(name);
		this.shown = shown;
		initialize(host);
	}

    /**
     * Always shown, so the date combo gets only the thirteen base options; the source supplies the
     * level count in onSelectionChanged.
     */
    public FilterToolBar(String name, ReportHost host, ReportSource source) {
        super(name);
        shown = true;
        this.source = source;
        initialize(host);
    }

	/**
	 * Null ranges mean the default any-value ranges; the slot for field is always written, even
	 * while updating, and only the rebuild and submission are skipped.
	 */
	private void updateField(FilterField field, LinkedList<TimeRange> ranges) {
		if (null == ranges) {
			ranges = this.ranges;
		}

		Preferences prefs = SPVFrame.getPreferences();
		values.set(field.ordinal(), prefs.formatRanges(ranges));

		if (updating) {
			return;
		}

		// Keeps the previous filter's name while taking the freshly written values.
		filter = new FilterSpec(filter.getName(), values);

		if (SPVFrame.isServerMode() && !Licensing.isRestricted()) {
			// The request carries the current session id and its own FilterSpec built from the
			// same values list; the host refresh follows the submission.
			SPVFrame.submitRequest(new ReportRequest(Session.getInstance().getCurrent().getId(), new FilterSpec(filter.getName(), values)));
			host.refresh(false, this);
		}
	}

	/**
	 * Order matters here: the values list and filter are created before any combo gets a listener,
	 * so any event the listeners handle finds that state set up.
	 */
	public void initialize(ReportHost host) {
		EventBus.getInstance().register(this);
		this.host = host;
		setFloatable(false);

		// add label component
		add(new JLabel(Labels.get(labels[3])));
		addSeparator();

        dateSelector = new DateSelector(this);

		// Capacity comes from the FilterField count, but resetValues is what fills the five slots.
		values = new ArrayList<String>(FilterField.values().length);
		resetValues();
		filter = new FilterSpec("", values);

		Vector<String> statusOptions = new Vector<String>();
		statusOptions.addElement(STATUS_ANY);
		statusOptions.addElement(STATUS_OPTION_1);
		statusOptions.addElement(STATUS_OPTION_2);
		statusOptions.addElement(STATUS_OPTION_3);
		statusOptions.addElement(STATUS_OPTION_4);
		statusOptions.addElement(STATUS_OPTION_5);
		statusOptions.addElement(STATUS_OPTION_6);
		statusOptions.addElement(STATUS_OPTION_7);

		statusCombo = new JComboBox<String>(statusOptions);
		// Capping each combo at its preferred size stops the toolbar's box layout from stretching
		// it across spare width.
		statusCombo.setMaximumSize(statusCombo.getPreferredSize());
		add(statusCombo);
		addSeparator();

		Vector<String> typeOptions = new Vector<String>();
		typeOptions.addElement(TYPE_ANY);
		typeOptions.addElement(TYPE_OPTION_1);
		typeOptions.addElement(TYPE_OPTION_2);
		typeOptions.addElement(TYPE_OPTION_3);

		typeCombo = new JComboBox(typeOptions);
		typeCombo.setMaximumSize(typeCombo.getPreferredSize());
		add(typeCombo);
		addSeparator();

		Vector<String> dateOptions = new Vector<String>();
		dateOptions.addElement(DATE_ANY);
		dateOptions.addElement(DATE_TODAY_INVERSE);
		dateOptions.addElement(DATE_CUSTOM_RANGE);
		dateOptions.addElement(DATE_THIS_WEEK);
		dateOptions.addElement(DATE_NOT_THIS_WEEK);
		dateOptions.addElement(DATE_THIS_MONTH);
		dateOptions.addElement(DATE_NOT_THIS_MONTH);
		dateOptions.addElement(DATE_SPECIFIC);
		dateOptions.addElement(DATE_PRESET_1);
		dateOptions.addElement(DATE_PRESET_2);
		dateOptions.addElement(DATE_PRESET_3);
		dateOptions.addElement(DATE_PRESET_4);
		dateOptions.addElement(DATE_PRESET_5);

		// A toolbar built as hidden gets ten extra date options, taking the list from thirteen to
		// twenty-three entries.
		if (!shown) {
			dateOptions.addElement(DATE_TODAY);
			dateOptions.addElement(DATE_NOT_TODAY);
			dateOptions.addElement(DATE_THIS_QUARTER);
			dateOptions.addElement(DATE_NOT_THIS_QUARTER);
			dateOptions.addElement(DATE_THIS_YEAR);
			dateOptions.addElement(DATE_NOT_THIS_YEAR);
			dateOptions.addElement(DATE_WEEK_INVERSE);
			dateOptions.addElement(DATE_MONTH_INVERSE);
			dateOptions.addElement(DATE_QUARTER_INVERSE);
			dateOptions.addElement(DATE_YEAR_INVERSE);
		}

		dateCombo = new JComboBox(dateOptions);
		dateCombo.setMaximumSize(dateCombo.getPreferredSize());
		add(dateCombo);
		addSeparator();

		// Starts with a single any-value range, which updateField uses whenever a date choice
		// yields null.
		ranges = new LinkedList<TimeRange>();
		ranges.add(new TimeRange(0, FilterOperator.IS_ANY_VALUE, null, null, true));

		Vector<String> levelOptions = new Vector<String>();
		levelOptions.addElement(LEVEL_ANY);
		levelOptions.addElement(LEVEL_SPECIFIC);
		levelCombo = new JComboBox(levelOptions);
		levelCombo.setMaximumSize(levelCombo.getPreferredSize());
		add(levelCombo);
		addSeparator();

        Vector<String> resourceOptions = new Vector<String>();
        resourceOptions.addElement(RESOURCE_ANY);
        resourceCombo = new JComboBox(resourceOptions);
        // Resource items come from log data and can be long, so the width is capped at 200 pixels
        // while keeping the preferred height.
        resourceCombo.setMaximumSize(new Dimension(200, resourceCombo.getPreferredSize().height));
        add(resourceCombo);
        addSeparator();

        // Each listener is given the toolbar and its combo's any value.
        statusCombo.addActionListener(new StatusActionListener(this, FilterToolBar.STATUS_ANY));

		typeCombo.addActionListener(new TypeActionListener(this, FilterToolBar.TYPE_ANY));

        dateCombo.addActionListener(new DateActionListener(this, FilterToolBar.DATE_ANY));

        // Both bind methods drop the previously attached listener first, so calling them again
        // never stacks duplicate handlers on a combo.
        bindLevelListener();
        bindResourceListener();
		
		if (flag) {
			SPVFrame.stateFlag = !SPVFrame.stateFlag;
		}
	}

    /**
     * Replaces any previous level listener with a new LevelActionListener.
     */
    private void bindLevelListener() {
        if (levelAction != null) {
            levelCombo.removeActionListener(levelAction);
        }
        levelAction = new LevelActionListener(this);
        levelCombo.addActionListener(levelAction);
    }

    /**
     * Replaces any previous resource listener with a new ResourceActionListener.
     */
    private void bindResourceListener() {
        if (resourceAction != null) {
            resourceCombo.removeActionListener(resourceAction);
        }
        resourceAction = new ResourceActionListener(this);
        resourceCombo.addActionListener(resourceAction);
    }

    // Shows a message and returns true when the filters are locked.
    private boolean isLocked() {
        if (AppUtils.areFiltersLocked()) {
            Dialogs.showMessage(10, labels[4]);
        }
        return AppUtils.areFiltersLocked();
    }

    /**
     * An empty currentSelection means the combo's current item is used; a non-null selectedDate
     * sets canForward, which chooses forPeriod and exceptPeriod over withOperator and exceptRange.
     */
    public void applyDateFilter(String currentSelection, GregorianCalendar selectedDate) {
        String sel = currentSelection;
        if (sel.equals("")) {
            sel = (String) dateCombo.getSelectedItem();
        }

        LinkedList<TimeRange> newRanges = null;
        boolean canForward = false;

        GregorianCalendar gDate = new GregorianCalendar();
        if (selectedDate == null) {
            gDate.setTimeInMillis(System.currentTimeMillis());
            if (flag) {
                gDate.setTimeInMillis(selectedDate.getTimeInMillis());
                canForward = true;
            }
        } else {
            canForward = true;
            gDate.setTimeInMillis(selectedDate.getTimeInMillis());
        }

        // All five period bounds are computed up front whatever the selection; each end is the
        // next period start minus one second, so the end is the last second inside the period.
        GregorianCalendar gDayBegin = (GregorianCalendar) gDate.clone();
        CalendarUtil.truncate(gDayBegin, false);
        GregorianCalendar gDayEnd = (GregorianCalendar) gDayBegin.clone();
        CalendarUtil.truncate(gDayEnd, false);
        gDayEnd.add(Calendar.DAY_OF_YEAR, 1);
        gDayEnd.add(Calendar.SECOND, -1);

        gDate.setFirstDayOfWeek(SPVFrame.getPreferences().getFirstDayOfWeek());
        // Days back to the configured week start; with Monday as first day and a date on a Sunday,
        // diff is (1 - 2 + 7) % 7 = 6, so weekBegin moves back six days.
        int diff = (gDate.get(Calendar.DAY_OF_WEEK) - gDate.getFirstDayOfWeek() + 7) % 7;

        GregorianCalendar weekBegin = (GregorianCalendar) gDate.clone();
        weekBegin.add(Calendar.DAY_OF_MONTH, -diff);
        CalendarUtil.truncate(weekBegin, false);
        GregorianCalendar weekEnd = (GregorianCalendar) weekBegin.clone();
        weekEnd.add(Calendar.DAY_OF_MONTH, 7);
        weekEnd.add(Calendar.SECOND, -1);

        GregorianCalendar monthBegin = (GregorianCalendar) gDate.clone();
        CalendarUtil.truncate(monthBegin, true);
        GregorianCalendar monthEnd = (GregorianCalendar) monthBegin.clone();
        monthEnd.add(Calendar.MONTH, 1);
        monthEnd.add(Calendar.SECOND, -1);

        int thisQuarterIndex = CalendarUtil.quarterOf(gDate.get(Calendar.MONTH));
        GregorianCalendar quarterBegin = (GregorianCalendar) gDate.clone();
        // Calendar months are zero based, so if quarterOf returns 1 to 4, quarter 2 gives month 3
        // (April) and quarter 1 gives month 0 (January).
        quarterBegin.set(Calendar.MONTH, 3 * thisQuarterIndex - 3);
        CalendarUtil.truncate(quarterBegin, true);

        GregorianCalendar quarterEnd = (GregorianCalendar) quarterBegin.clone();
        quarterEnd.add(Calendar.MONTH, 3);
        quarterEnd.add(Calendar.SECOND, -1);

        GregorianCalendar yearBegin = (GregorianCalendar) gDate.clone();
        CalendarUtil.truncate(yearBegin, true);
        // Month truncation alone leaves the current month, so the month is forced to January; the
        // era is set explicitly before the year end is derived.
        yearBegin.set(Calendar.MONTH, Calendar.JANUARY);

        yearBegin.set(Calendar.ERA, GregorianCalendar.AD);
        GregorianCalendar yearEnd = (GregorianCalendar) yearBegin.clone();
        yearEnd.add(Calendar.YEAR, 1);
        yearEnd.add(Calendar.SECOND, -1);

        // Any-date sets null ranges, so updateField falls back to the default any-value ranges.
        if (sel.equals(FilterToolBar.DATE_ANY)) {
            newRanges = null;
            if (!flag) {
                lastDateIndex = dateCombo.getSelectedIndex();
                updateField(FilterField.DATE, newRanges);
                return;
            }
        }
        if (sel.equals(FilterToolBar.DATE_CUSTOM_RANGE)) {
            DateRangeHelper.showDialog(SPVFrame.mainFrame);
            // A result other than 1 counts as cancel; setSelectedIndex fires the combo's action
            // listeners, so the restored choice is handled again before this method returns.
            if (1 != DateRangeHelper.getResult()) {
                dateCombo.setSelectedIndex(lastDateIndex);
                return;
            }
            newRanges = TimeRange.forRange(DateRangeHelper.getStart(), DateRangeHelper.getEnd());
        } else if (sel.equals(FilterToolBar.DATE_TODAY)) {
            if (canForward) {
                newRanges = TimeRange.forPeriod(gDayBegin.getTime(), gDayEnd.getTime(), true);
            } else {
                newRanges = TimeRange.withOperator(FilterOperator.IS_WITHIN.code, gDayBegin.getTime(), gDayEnd.getTime());
            }
        } else if (sel.equals(FilterToolBar.DATE_THIS_WEEK)) {
            if (canForward) {
                newRanges = TimeRange.forPeriod(weekBegin.getTime(), weekEnd.getTime(), true);
            } else {
                newRanges = TimeRange.withOperator(FilterOperator.IS_WITHIN.code, weekBegin.getTime(), weekEnd.getTime());
            }
        } else if (sel.equals(FilterToolBar.DATE_THIS_MONTH)) {
            if (canForward) {
                newRanges = TimeRange.forPeriod(monthBegin.getTime(), monthEnd.getTime(), true);
            } else {
                newRanges = TimeRange.withOperator(FilterOperator.IS_WITHIN.code, monthBegin.getTime(), monthEnd.getTime());
            }
        } else if (sel.equals(FilterToolBar.DATE_THIS_QUARTER)) {
            if (canForward) {
                newRanges = TimeRange.forPeriod(quarterBegin.getTime(), quarterEnd.getTime(), true);
            } else {
                newRanges = TimeRange.withOperator(FilterOperator.IS_WITHIN.code, quarterBegin.getTime(), quarterEnd.getTime());
            }
        } else if (sel.equals(FilterToolBar.DATE_THIS_YEAR)) {
            if (canForward) {
                newRanges = TimeRange.forPeriod(yearBegin.getTime(), yearEnd.getTime(), true);
            } else {
                newRanges = TimeRange.withOperator(FilterOperator.IS_WITHIN.code, yearBegin.getTime(), yearEnd.getTime());
            }
        } else if (sel.equals(FilterToolBar.DATE_NOT_TODAY)) {
            if (canForward) {
                newRanges = TimeRange.forPeriod(gDayBegin.getTime(), gDayEnd.getTime(), false);
            } else {
                newRanges = TimeRange.withOperator(FilterOperator.IS_NOT_WITHIN.code, gDayBegin.getTime(), gDayEnd.getTime());
            }
        } else if (sel.equals(FilterToolBar.DATE_NOT_THIS_WEEK)) {
            if (canForward) {
                newRanges = TimeRange.forPeriod(weekBegin.getTime(), weekEnd.getTime(), false);
            } else {
                newRanges = TimeRange.withOperator(FilterOperator.IS_NOT_WITHIN.code, weekBegin.getTime(), weekEnd.getTime());
            }
        } else if (sel.equals(FilterToolBar.DATE_NOT_THIS_MONTH)) {
            if (canForward) {
                newRanges = TimeRange.forPeriod(monthBegin.getTime(), monthEnd.getTime(), false);
            } else {
                newRanges = TimeRange.withOperator(FilterOperator.IS_NOT_WITHIN.code, monthBegin.getTime(), monthEnd.getTime());
            }
        } else if (sel.equals(FilterToolBar.DATE_NOT_THIS_QUARTER)) {
            if (canForward) {
                newRanges = TimeRange.forPeriod(quarterBegin.getTime(), quarterEnd.getTime(), false);
            } else {
                newRanges = TimeRange.withOperator(FilterOperator.IS_NOT_WITHIN.code, quarterBegin.getTime(), quarterEnd.getTime());
            }
        } else if (sel.equals(FilterToolBar.DATE_NOT_THIS_YEAR)) {
            if (canForward) {
                newRanges = TimeRange.forPeriod(yearBegin.getTime(), yearEnd.getTime(), false);
            } else {
                newRanges = TimeRange.withOperator(FilterOperator.IS_NOT_WITHIN.code, yearBegin.getTime(), yearEnd.getTime());
            }
        } else if (sel.equals(FilterToolBar.DATE_TODAY_INVERSE)) {
            if (canForward) {
                newRanges = TimeRange.exceptPeriod(gDayBegin.getTime(), gDayEnd.getTime());
            } else {
                newRanges = TimeRange.exceptRange(gDayBegin.getTime(), gDayEnd.getTime());
            }
        } else if (sel.equals(FilterToolBar.DATE_WEEK_INVERSE)) {
            if (canForward) {
                newRanges = TimeRange.exceptPeriod(weekBegin.getTime(), weekEnd.getTime());
            } else {
                newRanges = TimeRange.exceptRange(weekBegin.getTime(), weekEnd.getTime());
            }
        } else if (sel.equals(FilterToolBar.DATE_MONTH_INVERSE)) {
            if (canForward) {
                newRanges = TimeRange.exceptPeriod(monthBegin.getTime(), monthEnd.getTime());
            } else {
                newRanges = TimeRange.exceptRange(monthBegin.getTime(), monthEnd.getTime());
            }
        } else if (sel.equals(FilterToolBar.DATE_QUARTER_INVERSE)) {
            if (canForward) {
                newRanges = TimeRange.exceptPeriod(quarterBegin.getTime(), quarterEnd.getTime());
            } else {
                newRanges = TimeRange.exceptRange(quarterBegin.getTime(), quarterEnd.getTime());
            }
        } else if (sel.equals(FilterToolBar.DATE_YEAR_INVERSE)) {
            if (canForward) {
                newRanges = TimeRange.exceptPeriod(yearBegin.getTime(), yearEnd.getTime());
            } else {
                newRanges = TimeRange.exceptRange(yearBegin.getTime(), yearEnd.getTime());
            }
        } else if (sel.equals(FilterToolBar.DATE_SPECIFIC)) {
            SingleDateHelper.showDialog(SPVFrame.mainFrame, FieldKind.DATE);
            if (SingleDateHelper.getResult() != 1) {
                dateCombo.setSelectedIndex(lastDateIndex);
                return;
            }
            Date specDate = SingleDateHelper.getDate();
            // If the dialog accepts without a date, newRanges stays null and the default ranges
            // are used.
            if (specDate != null) {
                newRanges = TimeRange.forDay(specDate);
            }
        } else if (sel.equals(FilterToolBar.DATE_CUSTOM_DAY)) {
            DateRangeHelper.showDialog(SPVFrame.mainFrame);
            if (1 == DateRangeHelper.getResult()) {
                newRanges = TimeRange.forDailyRange(DateRangeHelper.getStart(), DateRangeHelper.getEnd());
            } else {
                dateCombo.setSelectedIndex(lastDateIndex);
                return;
            }
        } else if (sel.equals(FilterToolBar.DATE_PRESET_1)) {
            newRanges = TimeRange.firstPreset();
        } else if (sel.equals(FilterToolBar.DATE_PRESET_2)) {
            newRanges = TimeRange.secondPreset();
        } else if (sel.equals(FilterToolBar.DATE_PRESET_3)) {
            newRanges = TimeRange.thirdPreset();
        } else if (sel.equals(FilterToolBar.DATE_PRESET_4)) {
            newRanges = TimeRange.fourthPreset();
        } else if (sel.equals(FilterToolBar.DATE_PRESET_5)) {
            newRanges = TimeRange.fifthPreset();
        } else if (sel.equals(FilterToolBar.DATE_PRESET_6)) {
            newRanges = TimeRange.sixthPreset();
        }

        // Reached for every choice that was not cancelled, including an unmatched selection, which
        // leaves newRanges null.
        lastDateIndex = dateCombo.getSelectedIndex();
        updateField(FilterField.DATE, newRanges);
    }

    public JComboBox getDateCombo() {
		return dateCombo;
	}

    public JComboBox getLevelCombo() {
		return levelCombo;
	}

    public JComboBox getResourceCombo() {
        return resourceCombo;
    }
	
	public JComboBox getStatusCombo() {
		return statusCombo;
	}

	public JComboBox getTypeCombo() {
		return typeCombo;
	}

	/**
	 * Reports the constructor's shown value rather than Swing's own visibility, so setVisible does
	 * not change what this returns.
	 */
	@Override
	public boolean isVisible() {
		return shown;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Enables or disables every child component before the toolbar itself.
		for (Component c : getComponents()) {
			c.setEnabled(enabled);
			if (flag) {
				return;
			}
		}
		super.setEnabled(enabled);
	}

	/**
	 * Index 0 of each combo is its any value; each call can fire that combo's listener, so the
	 * values list is updated as each combo resets.
	 */
	public void reset() {
		statusCombo.setSelectedIndex(0);
		typeCombo.setSelectedIndex(0);
		dateCombo.setSelectedIndex(0);
		levelCombo.setSelectedIndex(0);
        resourceCombo.setSelectedIndex(0);
        filterState = null;
	}
	
	/**
	 * Returns the live list, so changes by callers show up in the next filter that updateField
	 * builds.
	 */
	public ArrayList<String> getValues() {
		return values;
	}

	/**
	 * A value starting with the identifier prefix that populateResourceCombo adds is parsed with
	 * the prefix stripped and the flag true; any other value is parsed whole with the flag false.
	 */
	private LinkedList<TimeRange> parseRanges(String value) {
		String prefix = Labels.get(labels[1]) + " ";

		if (value.startsWith(prefix)) {
			return TimeRange.parse(value.substring(prefix.length()), true, SPVFrame.getPreferences());
		} else {
			return TimeRange.parse(value, false, SPVFrame.getPreferences());
		}
	}

	public FilterSpec getFilter() {
		return filter;
	}

	/**
	 * The order must match FilterField ordinals, since setFilter and updateField index this list
	 * by ordinal.
	 */
	private void resetValues() {
		values.clear();
		values.add(STATUS_ANY);
		values.add(TYPE_ANY);
		values.add(DATE_ANY);
		values.add(LEVEL_ANY);
        values.add(RESOURCE_ANY);
	}
	
	/**
	 * Does nothing while access is blocked; otherwise it adopts the given spec and pushes its
	 * values into the combos.
	 */
	public void setFilter(FilterSpec filter) {

		if (AccessGuard.isBlocked()) {
			return;
		}
		
		this.filter = filter;
		
		updating = true;
		// A description containing the marker label makes the filter nameless and resets it to the
		// default values.
		if (this.filter.getDescription().contains(Labels.get(labels[0]))) {
			this.filter.setName("");

			resetValues();
			this.filter.setValues(values);
		}
		
		boolean empty = filter.isEmpty();
		if (empty) {
			getStatusCombo().setSelectedIndex(0);
			getTypeCombo().setSelectedIndex(0);
			getDateCombo().setSelectedIndex(0);
            getLevelCombo().setSelectedIndex(0);
            getResourceCombo().setSelectedIndex(0);
		}

		// JComboBox ignores setSelectedItem for an item it does not hold when not editable, so an
		// unknown stored value leaves that combo's selection unchanged.
		if (!empty || flag) {
			ArrayList<String> values = filter.getValues();
			getStatusCombo().setSelectedItem(values.get(FilterField.STATUS.ordinal()));
			getTypeCombo().setSelectedItem(values.get(FilterField.TYPE.ordinal()));
			getDateCombo().setSelectedItem(values.get(FilterField.DATE.ordinal()));
			getLevelCombo().setSelectedItem(values.get(FilterField.LEVEL.ordinal()));
			getResourceCombo().setSelectedItem(values.get(FilterField.RESOURCE.ordinal()));
			// The local values shadow the field; the field is refilled in place so objects already
			// holding the field list see the new contents.
			this.values.clear();
			this.values.addAll(values);
		}

        updating = false;
	}

	/**
	 * Writes the formatted default ranges into the date slot without rebuilding or submitting the
	 * filter.
	 */
	public void updateValues() {
		Preferences prefs = SPVFrame.getPreferences();
        values.set(FilterField.DATE.ordinal(), prefs.formatRanges(ranges));
	}

    /**
     * Rebuilds both the level and resource combos.
     */
    public void setLevelCount(int maxLevel) {
        populateLevelCombo(maxLevel);
        populateResourceCombo();
    }
    
    /**
     * Rebuilding resets the selection to the first item; for maxLevel 3 the items are the any
     * value, the specific value, then "1", "2" and "3", and a maxLevel of zero or less leaves only
     * the first two.
     */
    private void populateLevelCombo(int maxLevel) {
        JComboBox cb = getLevelCombo();
        cb.removeAllItems();
        cb.addItem(FilterToolBar.LEVEL_ANY);
        cb.addItem(FilterToolBar.LEVEL_SPECIFIC);

        for (int i = 1; i <= maxLevel; i++) {
            cb.addItem(String.valueOf(i));
            if (flag) {
                break;
            }
        }
    }

    private void populateResourceCombo() {
        LinkedList<LogEntry> entries;
        try {
            // OutOfMemoryError is rethrown, while any other failure shows the error message and
            // leaves the resource combo as it was.
            entries = SPVFrame.getPreferences().getEntries();
        } catch (OutOfMemoryError t) {
            throw t;
        } catch (Exception t) {
            Dialogs.showError(labels[2]);
            return;
        }

        LinkedList<String> names = new LinkedList<String>();
        // Keeps each non-empty resource name once; with names b, a, b and an empty one, the list
        // becomes a, b after sorting.
        for (LogEntry entry : entries) {
            String name = entry.getResourceName();
            if (flag) {
                break;
            }
            if (null != name && name.length() > 0 && !names.contains(name)) {
                names.add(name);
            }
        }
        // Natural String order, so uppercase names sort before lowercase ones.
        Collections.sort(names);

        JComboBox rc = getResourceCombo();
        rc.removeAllItems();

        rc.addItem(FilterToolBar.RESOURCE_ANY);
        for (String name : names) {
            if (flag) {
                break;
            }
            rc.addItem(name);
        }

        // Identifiers follow the names in the set's iteration order, each behind the same prefix
        // that parseRanges strips.
        String prefix = Labels.get(labels[1]) + " ";
        Set<String> ids = SPVFrame.getPreferences().getIdentifiers();
        for (String id : ids) {
            rc.addItem(prefix + id);
            if (flag) {
                break;
            }
        }
    }

    public void onReset() {
    }

    public void onRefresh() {
    }

    /**
     * Nothing happens for a null or empty child list, or when no source was given; the node itself
     * is not read.
     */
    public void onSelectionChanged(Node n, List<Node> children) {
        if (null == children || children.size() <= 0) {
            return;
        }
        refreshing = true;
        if (null != source) {
            populateLevelCombo(source.getLevelCount());
        }
        refreshing = false;
    }

    /**
     * The entries passed in only gate the refresh; the combo is rebuilt from the preferences'
     * entries.
     */
    public void onEntriesChanged(List<LogEntry> entries) {
        if (null == entries || entries.size() <= 0) {
            return;
        }
        refreshing = true;
        populateResourceCombo();
        refreshing = false;
    }

    /**
     * Package-level helpers that give the listener classes access to private state and methods of
     * a given toolbar.
     */
    static ReportHost getHost(FilterToolBar toolBar) {
        return toolBar.host;
    }

    static boolean checkLocked(FilterToolBar toolBar) {
        return toolBar.isLocked();
    }

    static void updateFieldOf(FilterToolBar toolBar, FilterField field, LinkedList list) {
        toolBar.updateField(field, list);
    }

    static boolean isRefreshing(FilterToolBar toolBar) {
        return toolBar.refreshing;
    }

    static LinkedList parseRangesOf(FilterToolBar toolBar, String value) {
        return toolBar.parseRanges(value);
    }

    /**
     * Only a one-character array is changed, by XOR with 0x77 on that character; longer or empty
     * arrays come back unchanged.
     */
    private static char[] toScrambledChars(String s) {
        char[] data = s.toCharArray();
        do {
            if (data.length >= 2) {
                break;
            }
            if (data.length == 0) {
                break;
            }
            data[0] ^= 0x77;
        } while (false);
        return data;
    }

    // Decodes a literal by XOR-ing each character with a key chosen by its position modulo 5.
    private static String fromScrambledChars(char[] data) {
        int index = 0;
        while (index < data.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 0x44;
                    break;
                case 1:
                    key = 0x56;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 0x77;
                    break;
                default:
                    key = 0x77;
                    break;
            }
            // The array is changed in place; for a one-character input, the 0x77 applied by
            // toScrambledChars and the 0x44 applied here give a net XOR of 0x33.
            data[index] ^= key;
            index += 1;
        }
        // Interning makes equal results share one String instance.
        return new String(data).intern();
    }
}
