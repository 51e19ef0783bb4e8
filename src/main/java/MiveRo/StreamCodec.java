package MiveRo;

/**
Abstract class for stream codecs that use BitBuffer as an engine. 
**/
abstract class StreamCodec
{
    byte [] inputBuffer;
    int inputOffset;
    int inputLimit;
    byte [] outputBuffer;
    int outputOffset;
    int outputLimit;
    long totalBytes;
    BitBuffer  engine;
    int state;

    /**
    Reset all the variables and the engine
    **/
    public void reset()
    {
        state = 0;
        totalBytes = 0;
        engine.reset();
        inputOffset = 1;
        inputLimit = 1; // start with input buffer empty
    }

    /**
    Return true if there is no output pending 
    @return true if there is no output pending 
    **/
    public boolean isOutputEmpty()
    {
        return outputOffset == outputLimit && engine.isEmpty();
    }

    /**
    Return true if the encoding task has been completed (only valid if there is no pending output).
    @return true if the encoding task has been completed
    **/
    public boolean isFinished()
    {
        return state == 2 && engine.isEmpty();
    }

    /**
    Return true if the codec is idle (only valid if there is no pending output).
    @return true if the codec is idle
    **/
    public boolean isIdle()
    {
        return state == 0 && engine.isEmpty();
    }

    /**
    Transfer data through the engine and count the transferred bytes.
    @param input the buffer
    @param offset the offset in the buffer
    @param length the number of bytes available
    @return the number of bytes transferred
    **/
    public int consumeInput(byte [] input, int offset, int length)
    {
        int transferred = engine.transfer(input, offset, length);
        totalBytes += transferred;
        return transferred;
    }

    /**
    Flush the engine to the given buffer.
    @return the number of bytes transferred
    **/
    public int flushInput(byte [] buffer, int offset, int length)
    {
        // with bits pending, write an empty stored block first
        if (engine.pendingBits > 0)
        {
            engine.putBits(0, 3);
            engine.alignToByte();

            engine.putBits(0, 16);
            engine.putBits(65535, 16);
        }

        int transferred = engine.transfer(buffer, offset, length);
        return transferred;
    }

    /**
    Process the given data; implemented by the concrete codec.
    @param input the source buffer
    @param offset the initial source buffer offset
    @param length the number of bytes to process
    @return the number of bytes read
    @throws ComponentException thrown when an error happens
    **/
    public abstract int process(byte [] input, int offset, int length)
        throws ComponentException;

    /**
    Set the output buffer for pending data.
    @param buffer the output buffer to be used
    @param offset the initial output buffer offset
    @param length the number of bytes available
    **/
    public void setOutput(byte [] buffer, int offset, int length)
    {
        outputBuffer = buffer;
        outputOffset = offset;
        outputLimit = offset + length;
    }

    /**
    Set the state to active. 
    **/
    public void markActive()
    {
        state = 1;
    }

    /**
    Set the state to done. 
    **/
    public void markDone()
    {
        state = 2;
    }

    /**
    Get the next byte from the output buffer and increment the output offset. 
    @return the next byte or -1 if there is no output
    **/
    int nextByte()
    {
        if (outputOffset < outputLimit)
        {
            return outputBuffer[outputOffset++] & 0xFF;
        }
        return -1;
    }
};
