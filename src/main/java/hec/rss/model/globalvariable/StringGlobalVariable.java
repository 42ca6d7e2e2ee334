/*
 * Describes a string global variable whose value is not held here but read and written through the
 * attached _altGvData object. This class keeps only the rules for how the string may be entered:
 * free-form or picked from a selection list, character set, case sensitivity and invalid
 * characters. Cloning gives the copy its own invalid-character and selection lists, so edits to
 * one do not reach the other.
 */
package hec.rss.model.globalvariable;

import hec.lang.annotation.Scriptable;
import hec.rss.model.RssSystem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StringGlobalVariable extends BaseGlobalVariable implements GlobalVariable {
	private static final long serialVersionUID = -1073651498588470935L;
	//True if it is freeForm, false if it is from selectList.
	private boolean _isFreeForm = true;
	private CharacterSetType _characterSetType = CharacterSetType.ASCII;
	private boolean _isCaseSensitive = false;
	/**
	 * Only stored, copied and handed out here; nothing in this class checks a value against it.
	 */
	private List<Character> _invalidCharacters = new ArrayList<Character>();
	
	private List<String> _selectionList = new ArrayList<String>();
	public StringGlobalVariable() {
		super();
		_isFreeForm = true;
	}
	
	public StringGlobalVariable(RssSystem network)
	{
		super(network);
		_isFreeForm = true;
	}
	
	/**
	 * Both lists are replaced with fresh copies so the clone and this object can be edited apart.
	 */
	public StringGlobalVariable clone(){
		StringGlobalVariable stringGlobalVariable = (StringGlobalVariable)super.clone();
		stringGlobalVariable.setInvalidCharacters(copyInvalidCharacters(this.getInvalidCharacters()));
		stringGlobalVariable.setSelectionList(copySelectionList(this.getSelectionList()));
		return stringGlobalVariable;
	}
	
	
	/**
	 * Returns a new list with the same strings in the same order; a null argument makes addAll
	 * throw NullPointerException.
	 */
	private List<String> copySelectionList(List<String> selectionList) {
		List<String> newSelectionList = new ArrayList<String>();
		List<String> selectionListCopy = new ArrayList<String>();
		selectionListCopy.addAll(selectionList);
		for(int i=0; i<selectionListCopy.size();i++){
			newSelectionList.add(selectionListCopy.get(i));
		}
		
		return newSelectionList;
	}

	private List<Character> copyInvalidCharacters( List<Character> invalidCharacters) {
		List<Character> newInvalidCharacters = new ArrayList<Character>();
		List<Character> invalidCharactersCopy = new ArrayList<Character>();
		invalidCharactersCopy.addAll(invalidCharacters);
		for(int i=0; i<invalidCharactersCopy.size();i++){
			newInvalidCharacters.add(invalidCharactersCopy.get(i));
		}
		return newInvalidCharacters;
	}

	public CharacterSetType getCharacterSetType() {
		return _characterSetType;
	}


	public void setCharacterSetType(CharacterSetType characterSetType) {
		_characterSetType = characterSetType;
	}


	@Override
	public GlobalVariableType getType() {
		return GlobalVariableType.STRING;
	}

	@Scriptable
	public String getValue(){
		
		// The value lives in the attached data object, so with none attached there is no value.
		if (_altGvData != null)
			return _altGvData.getValue();
		return null;
	}

	@Scriptable
	public void setValue(String newValue) {
		// Writes to input variables are dropped silently, and so are writes when no data object is
		// attached.
		if (isInput())
			return;
		if (_altGvData != null)
			_altGvData.setValue(newValue);
	}

	
	public boolean isFreeform() {
		return _isFreeForm;
	}
	public void setFreeForm(boolean isFreeform) {
		_isFreeForm = isFreeform;
	}


	public boolean isCaseSensitive() {
		return _isCaseSensitive;
	}


	public void setCaseSensitive(boolean isCaseSensitive) {
		_isCaseSensitive = isCaseSensitive;
	}


	public List<Character> getInvalidCharacters() {
		return _invalidCharacters;
	}


	/**
	 * Stores the given list itself, so later changes the caller makes to it show through.
	 */
	public void setInvalidCharacters(List<Character> invalidCharacters) {
		_invalidCharacters = invalidCharacters;
	}

	@Scriptable
	public List<String> getSelectionList(){
		// Callers get a read-only view; changes go through appendToSelectionList or
		// setSelectionList.
		return Collections.unmodifiableList(_selectionList);
	}
	
	@Scriptable
	public int getSelectionListIndex(){
		// -2 means there is no answer: the variable is free-form, has no data attached, or its
		// value is null. Example: list [Low, High] with value High gives indexOf 1, returned as 2;
		// value Mid gives -1.
		if (isSelection() && _altGvData!=null){
			String value = _altGvData.getValue();
			if (value != null){
				int index = _selectionList.indexOf(value);
				// found entries are reported 1-based, -1 when not found
				return index == -1 ? index : index + 1;
			}
		}
		return -2;
	}
	
	@Scriptable
	public int getSelectListLength(){
		return _selectionList.size();
	}
	
	@Scriptable
	public void appendToSelectionList(String name){
		// Null names and names already in the list are ignored, so entries stay unique.
		if (name != null){
			if (!_selectionList.contains(name))
				_selectionList.add(name);
		}
	}

	@Scriptable
	public boolean isSelection(){
		return !this.isFreeform();
	}


	@Scriptable
	public void setSelectionList(List<String> selectionList) {
		this._selectionList = selectionList;
	}


	@Override
	public String getDescriptiveText() {
		if( isInput() ){
			return "Input String " + getName();
		}
		return "Output String " + getName();
		
	}	
	@Override
	public Object getFieldObject(Field field){
		try {
			// Reads the field reflectively from this object, falling back to the superclass when
			// access is refused.
			return field.get(this);
		} catch (IllegalAccessException e) {
		}
		return super.getFieldObject(field);
	}
	
	@Override
	public boolean setFieldObject(Field field, Object value){
		try{
			// Returns true once the field is set; on refused access or a value of the wrong type
			// the superclass gets a try.
			field.set(this, value);
			return true;
		}
		catch(IllegalAccessException ex){
		}
		catch(IllegalArgumentException ex){
		}
		return super.setFieldObject(field, value);
	}

}
