/*
 * Copies a node's body during parseBody when bodyLength is positive, and writeTo then emits those
 * bytes through writeRaw with the node type; without a copy, both steps defer to the parent.
 */
package MiveRo;

class BinaryValueNode extends Asn1Node
{
    // raw body kept so it can be written back unchanged
    byte[]	data = null;
    
    BinaryValueNode()
        {super();}
    
    @Override
    public void writeTo(DerEncoder os)
        throws ComponentException
        {
            if (data != null)
                os.writeRaw(data, nodeType);
            else
                super.writeTo(os);
        }
        
    @Override
    protected int parseBody(byte[] buffer, int offset)
        {
            if (bodyLength > 0)
                data = ByteUtil.copyRange(buffer, offset, bodyLength);
            return super.parseBody(buffer, offset);
        }
}
