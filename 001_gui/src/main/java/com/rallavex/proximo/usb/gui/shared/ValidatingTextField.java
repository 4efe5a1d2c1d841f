package com.rallavex.proximo.usb.gui.shared;

import com.rallavex.proximo.usb.support.ValidationListener;
import com.rallavex.proximo.usb.utils.ValidationType;

import javax.swing.JTextField;

/**
 * A text field checked against a list of validation types. A failure is reported to the listener
 * under the key name + "." + type, e.g. ntp1Field.IP_OR_DOMAIN.
 */
public class ValidatingTextField extends JTextField {

	private static final long serialVersionUID = -3064117318830126745L;

	private final ValidationListener listener;
	private final String name;
	private ValidationType[] validationTypes;

	public ValidatingTextField(ValidationListener listener, String name, ValidationType[] types) {
		this.listener = listener;
		this.name = name;
		this.validationTypes = types;
	}

	public void setValidationTypes(ValidationType[] types) {
		this.validationTypes = types;
	}

	/**
	 * A disabled field always passes. Otherwise the types are checked in order and the first that
	 * fails is reported.
	 *
	 * @return true when the field passed
	 */
	public boolean doValidation() {
		if (!isEnabled() || null == validationTypes) {
			return true;
		}
		String text = getRawTextIgnoreEnable();
		for (ValidationType type : validationTypes) {
			if (!type.isValid(text)) {
				if (null != listener) {
					listener.validationFailedCallback(name + "." + type.name());
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * @return the text, or "" while the field is disabled
	 */
	@Override
	public String getText() {
		return isEnabled() ? super.getText() : "";
	}

	/**
	 * @return the text as typed, whether or not the field is enabled
	 */
	public String getRawTextIgnoreEnable() {
		return super.getText();
	}
}
