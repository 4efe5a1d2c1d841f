/*
 * Guided setup screen for the time zone and up to three NTP servers: init builds the form and
 * fills it from GuiConfiguration, performValidation checks the three server fields, and
 * saveSettingsToConfig writes the choices back. The combo box shows TimeZoneData display strings
 * while the configuration stores the zone id, so both loading and saving translate through
 * TimeZoneData. init must run before the other methods, since it creates the combo box and fields
 * they read.
 */
package com.rallavex.adhocvideo.usb.gui;

import com.rallavex.proximo.usb.gui.shared.HelpDialog;
import com.rallavex.proximo.usb.gui.shared.ValidatingTextField;
import com.rallavex.proximo.usb.support.Guide;
import com.rallavex.proximo.usb.utils.Configuration;
import com.rallavex.proximo.usb.utils.Logger;
import com.rallavex.proximo.usb.utils.TimeZoneData;
import com.rallavex.proximo.usb.utils.TimeZoneEntry;
import com.rallavex.proximo.usb.utils.ValidationType;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TimePanel extends GuidedPanel
{
    private static final long serialVersionUID = 7132722083917104512L;
    /**
     * Raw-typed combo whose items are display strings from TimeZoneData, not zone ids.
     */
    private JComboBox timeZoneComboBox;
    private ValidatingTextField ntp1Field;
    private ValidatingTextField ntp2Field;
    private ValidatingTextField ntp3Field;
    /**
     * Compared case-insensitively against the zone display list to pick a default selection before
     * any stored zone is applied.
     */
    private static final String INIT_TIME_ZONE = "US/Mountain";

    public TimePanel(Guide guide)
    {
        super(guide);
    }

    @Override
    public SystemParametersGuidedId getGuidedId()
    {
        return SystemParametersGuidedId.TIME;
    }

    @Override
    public ScreenCommand[] getScreenCommands()
    {
        return null;
    }

    @Override
    public void onScreenCommand(ScreenCommand command)
    {

    }

    public void init()
    {
        JLabel timeZoneLabel = GuiConstants.getNewDefaultLabel("timeZoneLabel");
        timeZoneComboBox = new JComboBox();
        timeZoneComboBox.setFont(GuiConstants.DEFAULT_NORMAL_FONT);
        timeZoneComboBox.setBackground(mainContentPanel.getBackground());
        JLabel ntpSpacerLabel = new JLabel(" ");
        JLabel ntpServersLabel = GuiConstants.getNewDefaultLabel("ntpServersLabel");
        // Each server field accepts only an IP address or domain name, checked on demand by
        // performValidation.
        ntp1Field = new ValidatingTextField(this, "ntp1Field", new ValidationType[] { ValidationType.IP_OR_DOMAIN });
        ntp2Field = new ValidatingTextField(this, "ntp2Field", new ValidationType[] { ValidationType.IP_OR_DOMAIN });
        ntp3Field = new ValidatingTextField(this, "ntp3Field", new ValidationType[] { ValidationType.IP_OR_DOMAIN });

        JPanel timeConfigPanel = new JPanel();
        timeConfigPanel.setLayout(new GridBagLayout());
        timeConfigPanel.setBackground(mainContentPanel.getBackground());
        // Setup the time config GridBagLayout
        GridBagConstraints timeZoneLabelConstraints = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(11, 11, 5, 11), 0, 0);
        timeConfigPanel.add(timeZoneLabel, timeZoneLabelConstraints);
        GridBagConstraints timeZoneBoxConstraints = new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(11, 11, 5, 11), 0, 0);
        timeConfigPanel.add(timeZoneComboBox, timeZoneBoxConstraints);
        GridBagConstraints ntpSpacerConstraints = new GridBagConstraints(0, 1, 2, 1, 1, 1, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 11, 5, 11), 0, 0);
        timeConfigPanel.add(ntpSpacerLabel, ntpSpacerConstraints);
        GridBagConstraints ntpLabelConstraints = new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 11, 5, 11), 0, 0);
        timeConfigPanel.add(ntpServersLabel, ntpLabelConstraints);
        // Server fields sit one per row in column 0, indented 26 pixels against the label's 11 and
        // made 10 pixels taller by the ipady padding.
        GridBagConstraints ntp1Constraints = new GridBagConstraints(0, 3, 1, 1, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(5, 26, 0, 11), 0, 10);
        timeConfigPanel.add(ntp1Field, ntp1Constraints);
        GridBagConstraints ntp2Constraints = new GridBagConstraints(0, 4, 1, 1, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(2, 26, 0, 11), 0, 10);
        timeConfigPanel.add(ntp2Field, ntp2Constraints);
        GridBagConstraints ntp3Constraints = new GridBagConstraints(0, 5, 1, 1, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.BOTH, new Insets(2, 26, 0, 11), 0, 10);
        timeConfigPanel.add(ntp3Field, ntp3Constraints);
        // A left-aligned FlowLayout keeps the grid panel at its preferred size in the top-left
        // corner instead of stretching it across the content area.
        mainContentPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        mainContentPanel.add(timeConfigPanel);

        // Now add the buttons for the form
        addButtons(new ReloadConfigButton(), new CancelButton(), new PreviousButton(), new DoneButton());
        // Must come after the combo box and fields are created, since loading sets their model and
        // text.
        loadSettingsFromConfig();

        HelpDialog.getInstance().setHelpId(HelpScreens.TIME);

        repaint();
    }

    @Override
    public boolean performValidation()
    {
        // Stops at the first failing field in the order 1, 2, 3, so later fields are not checked
        // until the earlier ones pass.
        if (!ntp1Field.doValidation())
            return false;

        if (!ntp2Field.doValidation())
            return false;

        if (!ntp3Field.doValidation())
            return false;

        return true;
    }

    @Override
    public void saveSettingsToConfig()
    {
        Configuration cfg = GuiConfiguration.getInstance();
        // Maps the shown display string back to its zone id; the id, not the display text, goes
        // into TIME_TIMEZONE.
        final String selectedTz = TimeZoneData.getInstance().getEntryByDisplayValue(timeZoneComboBox.getSelectedItem().toString()).getTzid();
        cfg.setProperty("TIME_TIMEZONE", selectedTz);
        // Server entries are stored exactly as typed, including empty strings for unused slots.
        cfg.setProperty("TIME_NTP_SERVER_1", this.ntp1Field.getText());
        cfg.setProperty("TIME_NTP_SERVER_2", this.ntp2Field.getText());
        cfg.setProperty("TIME_NTP_SERVER_3", this.ntp3Field.getText());
    }

    @Override
    protected void loadSettingsFromConfig()
    {
        Configuration cfg = GuiConfiguration.getInstance();
        final String tzid = cfg.getProperty("TIME_TIMEZONE");
        // Null when no TIME_TIMEZONE is stored or the id is unknown, which skips the restore step
        // below.
        final TimeZoneEntry lastTz = TimeZoneData.getInstance().getEntryById(tzid);

        final String[] timeZoneDisplayArray = TimeZoneData.getInstance().getDisplayArray();
        this.timeZoneComboBox.setModel(new DefaultComboBoxModel(TimeZoneData.timeZoneDisplaySort(timeZoneDisplayArray)));
        try
        {
            // Falls back to the middle of the list, e.g. index 20 of 40 zones, before looking for
            // INIT_TIME_ZONE.
            this.timeZoneComboBox.setSelectedIndex(TimeZoneData.getInstance().getZoneCount() / 2);
            int indexCounter = 0;
            // The position of a case-insensitive match in the display array becomes the selected
            // index; without a match the middle selection stays.
            for (final String s : timeZoneDisplayArray)
            {
                if (s.compareToIgnoreCase(INIT_TIME_ZONE) == 0)
                {
                    this.timeZoneComboBox.setSelectedIndex(indexCounter);
                    break;
                }

                indexCounter++;
            }
        }
        catch (final Exception e)
        {
            // Any exception while selecting is logged and the first entry is selected instead.
            Logger.log(e.getMessage());
            this.timeZoneComboBox.setSelectedIndex(0);
        }

        // A stored zone overrides the default; the loop has no break, so if its display string
        // appears more than once the last match is selected.
        if (null != lastTz)
        {
            int indexCounter = 0;
            for (final String s : timeZoneDisplayArray)
            {
                if (s.compareTo(lastTz.getDisplay()) == 0)
                {
                    this.timeZoneComboBox.setSelectedIndex(indexCounter);
                }

                indexCounter++;
            }
        }

        // A missing server key yields an empty field.
        ntp1Field.setText(cfg.getProperty("TIME_NTP_SERVER_1", ""));
        ntp2Field.setText(cfg.getProperty("TIME_NTP_SERVER_2", ""));
        ntp3Field.setText(cfg.getProperty("TIME_NTP_SERVER_3", ""));
    }
}
