/*
 * Refers to a conditional block of a reservoir's operations by index and resolves it lazily:
 * getConditionalBlock looks the block up through the parent's ReservoirOp on first use and caches
 * it until update clears the cache. Rule-reference queries, rule-reference removal and report
 * output all work on that cached block and return empty or do nothing when it cannot be resolved.
 * A clone copies the index and priority but resolves its own block. The reflective field helpers
 * access fields directly and fall back to the superclass when that access fails.
 */
package hec.rss.model;

import hec.io.AsciiSerializable;
import hec.model.AbstractConditionalBlockRef;
import hec.model.Conditional;
import hec.model.ConditionalBlock;
import hec.model.RunTimeStep;
import hec.rss.model.reports.AltInputReportInfc;
import hec.rss.model.reports.ReportWriter;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Observer;
import java.util.Vector;

public class ConditionalBlockRef extends AbstractConditionalBlockRef
    implements ZoneObject, AsciiSerializable, Observer, AltInputReportInfc
{
    static final long serialVersionUID = -5548483617516564570L;
    /**
     * Specifies the parent (reservoir operations) of this conditional block refernce 
     */
    ZoneObjectParent _parent;
    float m_priority = 1.0f;
    private boolean _treeNodeExpanded = true;
    private boolean _disabled;

    public ConditionalBlockRef()
    {
    }

    public ConditionalBlockRef( ZoneObjectParent parent, ConditionalBlock cb )
    {
        super( cb );
        _parent = parent;
    }

    /**
     * Stores the given priority, but the parent stays null until setParent is called.
     */
    public ConditionalBlockRef( StorageZoneRules szr, ConditionalBlock cb, float priority )
    {
        super( cb );
        m_priority = priority;
    }

    @Override
    public void getReferencedStateVariables( List list )
    {
        // Only an RssConditionalBlock adds state variables; a block of another type, or no block
        // at all, leaves the list unchanged.
        ConditionalBlock cb = getConditionalBlock();
        if ( cb instanceof RssConditionalBlock )
            ( (RssConditionalBlock)cb ).getReferencedStateVariables( list );
    }

    @Override
    public void setParent( ZoneObjectParent parent )
    {
        _parent = parent;
    }

    public ZoneObjectParent getParent()
    {
        return _parent;
    }

    @Override
    public float getPriority()
    {
        return m_priority;
    }

    @Override
    public void setPriority( float p )
    {
        m_priority = p;
    }

    /**
     * Return the conditional block being referenced.
     */
    public ConditionalBlock getConditionalBlock()
    {
        // An index of -1 means no block is referenced, so no lookup is attempted.
        if ( m_conditionalBlockId == -1 )
            return null;
        if ( _conditionalBlock == null )
        {
            // Without a parent or ReservoirOp nothing is cached, so a later call tries the lookup
            // again.
            if ( _parent == null )
                return null;
            ReservoirOp op = _parent.getReservoirOp();
            if ( op == null )
                return null;
            _conditionalBlock = op.getConditionalBlock( m_conditionalBlockId );
        }
        return _conditionalBlock;
    }

    @Override
    public void removeRuleRef( int controllerIndex, int ruleIndex )
    {
        if ( _conditionalBlock == null )
        {
            _conditionalBlock = getConditionalBlock() ;
            if ( _conditionalBlock == null )
                return;
        }
        removeRuleRefFrom( _conditionalBlock, controllerIndex, ruleIndex );
    }

    /**
     * Walks the block recursively. In each conditional it removes the OpRuleRefs to the controller
     * whose rule index matches (all of the controller's for a negative index), then descends into
     * the nested blocks.
     */
    private void removeRuleRefFrom( ConditionalBlock cb, int controllerIndex, int ruleIndex )
    {
        if ( cb == null )
            return;
        List conditionals = cb.getConditionals();
        for( int i = 0; (conditionals != null) && ( i < conditionals.size() ); i++)
        { 
            Conditional conditional = (Conditional)conditionals.get( i );
            List ruleRefs = conditional.getConditionalObjects( false );
            for( int j = 0; ( ruleRefs != null ) && ( j < ruleRefs.size() ); j++)
            {
                Object o = ruleRefs.get( j );
                // Only OpRuleRef objects can match. For example, controller 2 with rule index -1
                // removes every ref to controller 2, while rule index 3 removes only that
                // controller's refs with rule index 3.
                if ( o instanceof OpRuleRef )
                {
                    OpRuleRef rr = (OpRuleRef)ruleRefs.get( j );
                    if ( rr.getControllerIndex() == controllerIndex && ( ruleIndex < 0 || rr.getRuleIndex() == ruleIndex ) )
                        conditional.removeCondtionalObject( o );
                }
            }
            // Nested blocks are searched with the same controller and rule index.
            List blocks = conditional.getContitionalBlocks();
            for ( int k = 0; ( blocks != null ) && ( k < blocks.size() ); k++ )
                removeRuleRefFrom( (ConditionalBlock)blocks.get( k ), controllerIndex, ruleIndex );
        }
    }
    
    @Override
    public List getActiveRuleRefs(RunTimeStep rts)
    {
        // An unresolved block gives a new empty Vector rather than null, so callers can always
        // iterate the result.
        if (_conditionalBlock == null)
        {
            _conditionalBlock = getConditionalBlock();
            if (_conditionalBlock == null) 
                return new Vector();
        }
        // The block gathers its items for the given time step into the new Vector.
        return _conditionalBlock.getEvaluatedItems(rts, new Vector());
    }

    @Override
    public List getRuleRefs()
    {
        if (_conditionalBlock == null)
        {
            _conditionalBlock = getConditionalBlock();
            if (_conditionalBlock == null) 
                return new Vector();
        }
        // Unlike getActiveRuleRefs, this collects the block's items without any time step.
        return _conditionalBlock.getUnEvaluatedItems(new Vector() );
    }

    @Override
    public synchronized Object clone()
    {
        try
        {
            ConditionalBlockRef ca = (ConditionalBlockRef)super.clone();
            if ( ca == null )
                return null;
            ca.m_conditionalBlockId = m_conditionalBlockId;
            ca.m_priority = m_priority;
            // Clearing the cache makes the clone look up its block through its own parent instead
            // of sharing the original's object.
            ca._conditionalBlock = null; // Let clone lazy construct its conditional block
            return ca;
        }
        catch (CloneNotSupportedException e)
        {
            System.out.println( "clone:" + e );
        }
        return null;
    }

    /**
     * Return the specified field object for this structure.
     *
     * @return null or the field object.
     */
    @Override
    public Object getFieldObject( Field field )
    {
        try
        {
            return field.get( this );
        }
        catch (IllegalAccessException e)
        {
            // When direct access is refused, the superclass's handling decides the result.
            return super.getFieldObject( field );
        }
    }

    /**
     * Set the specified field object for this structure.
     *
     * @return true if field with that name was found, false otherwise.
     */
    @Override
    public boolean setFieldObject( Field field, Object obj )
    {
        try
        {
            field.set( this, obj );
            return true;
        }
        catch (IllegalAccessException e)
        {
            return super.setFieldObject( field, obj );
        }
        catch (IllegalArgumentException e)
        {
            // A value of the wrong type for the field is also handed to the superclass.
            return super.setFieldObject( field, obj );
        }
    }
    
    /**
     * This implements a method in AltInputReportInfc
     * 
     * Called by the ReportWriter to populate the alternative report.
     * 
     */
    @Override
    public void outputReport(ReportWriter writer, org.jdom.Element parent)
    {
        parent.setAttribute("Name", getDisplayName());
        parent.setAttribute("Description", getDescription());
        parent.setAttribute("Priority", Float.toString(m_priority));
        
        // dump the rule refs without conditionals
        List ruleRefs = this.getRuleRefs();
        // Each rule reference gets its own RuleRef child element, which the OpRuleRef then fills.
        for (int i = 0; i < ruleRefs.size(); i++)
        {
            org.jdom.Element opRuleRefElem = new org.jdom.Element("RuleRef");
            parent.addContent(opRuleRefElem);
            ((OpRuleRef)ruleRefs.get(i)).outputReport(writer, opRuleRefElem);            
        }
        
        // Without a cached block, only the attributes and rule refs above are written.
        if ( _conditionalBlock == null )
            return;
        List conditionals = _conditionalBlock.getConditionals();
        for ( int i = 0; i < conditionals.size(); i++ )
        {
            
        }
    }
    
    public void updateReference()
    {
    	// Copies the cached block's index, name and description into this reference; with no
    	// cached block it only prints a message and changes nothing.
    	if (_conditionalBlock != null) 
    	{
    		m_conditionalBlockId = _conditionalBlock.getIndex();
    		this.setName( _conditionalBlock.getName() );
    		this.setDescription( _conditionalBlock.getDescription() );
    	}
    	else
    	{
    		System.out.println( "updateReference:No ConditionalBlock Object to update. "+this.getName()+" Index:"+this.m_conditionalBlockId);
    	}
    }

    public boolean shouldTreeNodeExpand()
    {
        return _treeNodeExpanded;
    }

    public void setTreeNodeExpanded( boolean isExpanded)
    {
        _treeNodeExpanded = isExpanded;
    }

    public void setDisabled( boolean disabled )
    {
        _disabled = disabled;
    }

    public boolean isDisabled()
    {
        return _disabled;
    }

    /**
     * The referenced block changed: the cached block is read again on next use.
     */
    @Override
    public void update( java.util.Observable o, Object arg )
    {
        // Clearing the cache makes the next getConditionalBlock call look the block up again by
        // the stored index.
        _conditionalBlock = null;
    }
}
