/*
 * Picks a move for a draughts game held as a 64-byte board array, where pieces step diagonally by
 * offsets of 7 or 9 and capture by jumping. chooseMove lists the engine's moves into
 * StateBuffers.primaryBuffer. wykonaj2, and for positive depth also wykonaj, then swap the two
 * buffers and extend every stored line by one more ply, playing each line on the board and undoing
 * it afterwards. inbest scores each finished line by material and picks a root move from moveList.
 * A move is a record: a length byte followed by the squares visited. setup must run first, since
 * it sets the piece codes and directions every other call uses.
 */
import java.util.Random;

public   class DraughtsEngine {

      /**
       * Seeded from the clock, so the random first move and the random tie-breaks differ between
       * runs.
       */
      public    Random rnd=new Random(System.currentTimeMillis());

       private    static final byte WDama=3;
       private    static final byte BDama=4;
       private    static final byte BCzlw=1;
       private    static final byte WCzlw=2;
       // 1 marks a playable square
       private    static final byte board[]={0,1,0,1,0,1,0,1, 
                                        1,0,1,0,1,0,1,0, 
                                        0,1,0,1,0,1,0,1, 
                                        1,0,1,0,1,0,1,0, 
                                        0,1,0,1,0,1,0,1, 
                                        1,0,1,0,1,0,1,0, 
                                        0,1,0,1,0,1,0,1, 
                                        1,0,1,0,1,0,1,0};

       private     boolean whiteFirst;
       private     int AI;
       private     byte r1;
       private     byte r2;
       private     byte r3;
       private     byte r4;
       private     byte r11;
       private     byte r12;
       private     byte r13;
       private     byte r14;

       /**
        * n2 is the byte length of secondaryBuffer and n1 the number of bytes filled in
        * primaryBuffer; Wymien swaps them together with the buffers.
        */
       private     int n2;
       private     int n1;
       /**
        * Root moves of the current chooseMove call, stored as back-to-back records; a root move's
        * number is its position in this list.
        */
       private     byte moveList[];
       /**
        * maxp and minp are indexed by root move number and sized by the byte count of moveList,
        * which is at least the number of records.
        */
       private     int maxp[];
       private     int minp[];

       /**
        * Iterator state shared by nextStep and nextCapture: Poz is the direction index tried next
        * and Poz2 the square being scanned.
        */
       private     byte Poz;
       private     byte Poz2;
       private     byte najlepsze[];
       /**
        * Running best and worst material balance of the group of lines being scored; -100 and 100
        * lie outside any balance reachable on 64 squares, so the first scored line sets both.
        */
       private     int MAx;
       private     int MiN;
       private     int record;
       private     int maxRecord;
       private     int minRecord;
       /**
        * Origin and target of the last king move chosen by distance; kept across calls so the next
        * choice avoids undoing it.
        */
       private     byte lastFrom=0,lastTo=0;
       private     boolean  Pierwszy;

 /**
  * r1/r2 are the man and king codes of the side the engine moves, and r3/r4 the opposing ones.
  * r11/r12 are its forward offsets, r13/r14 its backward ones, with r11 opposite r14 and r12
  * opposite r13. Pierwszy makes the next chooseMove pick at random.
  */
 public  void setup(boolean czlFirst){
          this.Pierwszy=true;
          System.out.println("Pierwszy ruch");
                  
          // With czlFirst the engine plays codes 1 and 2 and moves toward higher square numbers
          // (+9, +7); otherwise it plays 3 and 4 and moves toward lower ones.
          if (czlFirst) {
          r1=1;
          r2=2;
          r3=3;
          r4=4;
          r11=9;
          r12=7;
          r13=-7;
          r14=-9;
                        } 
          else{
           r1=3;
           r2=4;
           r3=1;
           r4=2;
           r11=-7;
           r12=-9;
           r13=9;
           r14=7;
              }
 }


      /**
       * Swaps the roles of the two buffers along with their lengths, so the lines just produced
       * become secondaryBuffer for the next stage to read, while the caller refills primaryBuffer
       * from n1=0.
       */
      private void Wymien(){
          byte BS[];
          int SS;
             BS=StateBuffers.secondaryBuffer;
         StateBuffers.secondaryBuffer=StateBuffers.primaryBuffer;
         StateBuffers.primaryBuffer=BS;
            SS=n2;
           n2=n1;
           n1=SS;
 }
 

    /**
     * Tests a first jump from start to stop. A man (F1) may not jump along the backward offsets fd
     * or fc. Otherwise the target must be exactly two rows away and empty, with an opposing piece
     * (F3 or F4) on the square halfway. The row check rejects targets that wrap into the wrong
     * row; for example, 7+18=25 lies three rows down. ff and fb are not read.
     */
    private boolean canJump(byte start,byte stop, byte[]  szachownica, byte F1,    byte F2,byte F3,byte F4, byte ff, byte fb, byte fc, byte fd
                                                                                        ){

           if (start>0&&start<64)
           if ( szachownica[start]==F1
                &&
                (  stop-start==2*fd  ||    stop-start==2*fc   )

                ) return false;

          if (start>0&&start<64)
          if (stop>0&&stop<64)
             if (
                 (stop/8-start/8==2 ||  stop/8-start/8==-2)
                 &&
                 (szachownica[start]==F1 || szachownica[start]==F2)
                 &&
                 szachownica[stop]==0
                 &&
                 (szachownica[start+(stop-start)/2]==F3 ||szachownica[start+(stop-start)/2]==F4)

                 )  return true;
          return false;
 }

    /**
     * Same test as canJump, but for a follow-up jump in a chain. The start square is not checked
     * for the moving piece, because nextCapture never moves it on the board while tracing the
     * chain. The backward ban applies only when damka is false.
     */
    private boolean canJumpAgain(byte start,byte stop, byte[] szachownica, byte F1,    byte F2,byte F3,byte F4, byte ff, byte fb, byte fc, byte fd, boolean damka
                                                                                        ){

          if (
              start>0&&
              start<64&&damka==false
              )
          if ( 
              stop-start==2*fd  ||    stop-start==2*fc
              )  return false;

          if (stop>0&&stop<64)
          if (start>0&&start<64)
             if (
                 (stop/8-start/8==2 ||  stop/8-start/8==-2)
                 &&
                 szachownica[stop]==0
                 &&
                 (szachownica[start+(stop-start)/2]==F3 ||szachownica[start+(stop-start)/2]==F4)

                 )  return true;
          return false;
 }


 /**
  * Checks a one-square move: both squares lie in 1..63, exactly one row apart, with an own piece
  * at start and an empty target. Direction is not checked here; nextStep limits men to the first
  * two offsets.
  */
 private boolean canStep(byte start,byte stop, byte[]  szachownica, byte F1,    byte F2,byte F3,byte F4
                                                                                        ){

          if (stop>0&&stop<64)
          if (start>0&&start<64)
             if (
                 (stop/8-start/8==1 ||  stop/8-start/8==-1)
                 &&
                 (szachownica[start]==F1 || szachownica[start]==F2)
                 &&
                 szachownica[stop]==0
                 
                 )  return true;
          return false;
 }


  /**
   * Returns the next simple move as [2, from, to] on each call, or null once the scan reaches
   * square 63. A king (F2) tries all four offsets; any other square tries only f1 and f2 before
   * the scan moves to the next playable square. Each call resumes where the previous one stopped.
   */
  private byte[] nextStep(byte[]  pole, boolean first,byte F1,byte F2,byte F3,byte F4, byte f1, byte f2, byte f3, byte f4){
   byte[] wynik;
   byte war0=0;
 
 
 // Poz (direction 0-3) and Poz2 (square) are fields shared with nextCapture. One enumeration must
 // run to null, or be restarted with first=true, before the other begins. Square 63 is not
 // playable and serves as the end mark.
 if (first==true) {Poz=0;Poz2=1;}
 if (Poz2==63)   { return null;  }

   do {

                          switch (Poz) {
                            case  0 :war0=(byte)(Poz2+f1);break;
                            case  1 :war0=(byte)(Poz2+f2);break;
                            case  2 :war0=(byte)(Poz2+f3);break;
                            case  3 :war0=(byte)(Poz2+f4);break;
                             }

                        if (
                            canStep(Poz2,war0, pole,F1,F2,F3,F4)
                            ){
                              wynik=new byte[3];
                              wynik[0]=2;
                              wynik[1]=Poz2;
                              wynik[2]=war0;

                              // Advance before returning, so the next call resumes with the
                              // following offset instead of finding this move again.
                              Poz++;

                              // Here Poz is already past the last offset for the square's kind: 3
                              // for a king, 1 otherwise. For example, a man with Poz now 2 moves
                              // on to the next square whose board value is 1.
                              if (pole[Poz2]==F2&&Poz>3) {
                                Poz=0;
                                Poz2++;
                                // Skips unplayable squares; stopping at 63 makes the next call
                                // return null.
                                while (Poz2<63&&board[Poz2]!=1)
                                     Poz2++;
                                                 }
                              if (pole[Poz2]!=F2&&Poz>1) {
                                Poz=0;
                                Poz2++;
                                while (Poz2<63&&board[Poz2]!=1)
                                     Poz2++;
                                                                    }
                              return wynik;
                             }
                      Poz++;

                      if (pole[Poz2]==F2&&Poz>3) {
                                Poz=0;
                                Poz2++;
                                while (Poz2<63&&board[Poz2]!=1)
                                     Poz2++;

                                                                                 }
                      if (pole[Poz2]!=F2&&Poz>1) {
                              Poz=0;
                              Poz2++;
                              while (Poz2<63&&board[Poz2]!=1)
                                     Poz2++;
                                                                                 }
                       }
        while  (Poz2<63  );

 return null;
 }

  // next jump of a capture chain from p; n is the direction code of the previous jump
  private byte[] nextJump(byte[] pole, byte p, byte n,byte F1,byte F2,byte F3,byte F4, byte f1, byte f2, byte f3, byte f4, boolean damka){
   byte[] wynik;
   byte war0=0;

 // Byte 3 of each result is the code of the reverse direction, since f1 and f4 are opposites, as
 // are f2 and f3, in both settings of setup. Passing it back as n stops the chain from
 // jumping straight back the way it came, and n=0 excludes nothing.
 war0=(byte)(p+2*f1);
 // Directions are tried in the order f1, f2, f3, f4, and the first allowed jump wins, so a chain
 // follows one path only, not every branch.
 if    (
                  canJumpAgain(p, war0, pole, F1,F2,F3,F4,f1,f2,f3,f4,damka)
                  && n!=1
                  )
                   {
                                    wynik=new byte[4];
                                  wynik[0]=2;
                                  wynik[1]=p;
                                  wynik[2]=war0;
                                  // Example with f1=9: a jump from 10 lands on 28, and code 4 then
                                  // bars the -18 jump back to 10.
                                  wynik[3]=4;
                                return wynik;

               }

 war0=(byte)(p+2*f2);
 if   (
                 canJumpAgain(p, war0, pole, F1,F2,F3,F4,f1,f2,f3,f4,damka)
                 && n!=2
                  )   {
                                    wynik=new byte[4];
                                  wynik[0]=2;
                                  wynik[1]=p;
                                  wynik[2]=war0;
                                  wynik[3]=3;
                                return wynik;

                                 }

 war0=(byte)(p+2*f3);
 if   (
                 canJumpAgain(p, war0, pole, F1,F2,F3,F4,f1,f2,f3,f4,damka)
                 && n!=3
                  )   {
                                    wynik=new byte[4];
                                  wynik[0]=2;
                                  wynik[1]=p;
                                  wynik[2]=war0;
                                  wynik[3]=2;
                                return wynik;

                                 }

 war0=(byte)(p+2*f4);
 if   (
                  canJumpAgain(p, war0, pole, F1,F2,F3,F4,f1,f2,f3,f4,damka)
                  && n!=4
                  )   {
                                    wynik=new byte[4];
                                  wynik[0]=2;
                                  wynik[1]=p;
                                  wynik[2]=war0;
                                  wynik[3]=1;
                                return wynik;

                                 }

 return null;
}


 /**
  * Returns a copy of record pole, one byte longer, with las appended and the length byte raised;
  * null in gives null out. For example, [2,10,28] with 46 gives [3,10,28,46].
  */
 private byte[] dodaj(byte[] pole,byte las){
  byte[] wynik;
  byte W1;
 if (pole==null) return null;
 wynik=new byte[pole[0]+2];
         if (wynik==null)return null;
   for (W1=0;W1<pole[0]+1;W1++)
    wynik[W1]=pole[W1];

  wynik[0]++;
  wynik[wynik[0]]=las;

 return wynik;
}


 /**
  * Returns the next capture as a record holding the first jump and up to three follow-up jumps, or
  * null at the end of the scan. The chain is traced on the unchanged board, so jumped pieces stay
  * in place while later jumps are tested. Every square tries all four offsets, and canJump bars
  * men from the backward two.
  */
 private byte[] nextCapture(byte[]  pole, boolean first,byte F1,byte F2,byte F3,byte F4, byte f1, byte f2, byte f3, byte f4){
   byte[] wynik;
   byte war0=0;

 if (first==true) {Poz=0;Poz2=1;}
 if (Poz2==63)    return null;

   do {

                          switch (Poz) {
                            case  0 :war0=(byte)(Poz2+2*f1);break;
                            case  1 :war0=(byte)(Poz2+2*f2);break;
                            case  2 :war0=(byte)(Poz2+2*f3);break;
                            case  3 :war0=(byte)(Poz2+2*f4);break;
                             }


                        if (
                            canJump(Poz2,war0, pole,F1,F2,F3,F4,f1,f2,f3,f4)
                            ) { wynik=new byte[3];
                                wynik[0]=2;
                                wynik[1]=Poz2;
                                wynik[2]=war0;

                                int z=0;
                                byte tab2[]=null;
                                byte m2=war0;
                                // This local n2 hides the field n2, which holds the previous
                                // buffer length. Here it is only the direction code fed to
                                // nextJump, starting at 0.
                                byte n2=0;
                                boolean damka=false;

                            // Whether the mover is a king decides whether backward follow-up jumps
                            // are allowed.
                            if (pole[Poz2]==F2) damka=true;
                            else damka=false;
                            tab2=nextJump(pole,m2,n2,F1,F2,F3,F4,f1,f2,f3,f4, damka);
                            z=0;
                            while (tab2!=null){

                                         wynik=dodaj(wynik,tab2[2]);

                                         n2=tab2[3];
                                         m2=tab2[2];
                                         tab2=nextJump(pole,m2,n2,F1,F2,F3,F4,f1,f2,f3,f4,damka);
                                         z++;
                                         // z counts follow-up jumps, and the chain stops at three,
                                         // so a record holds at most four jumps and a length byte
                                         // of at most 5.
                                         if (z==3) tab2=null;
                                                         }

                        // Advance as in nextStep so the next call continues after this capture;
                        // here the square changes only after Poz passes 3, for men as well.
                        Poz++;
                        if (Poz>3) {
                                Poz=0;
                                Poz2++;

                                while ( Poz2<63&&board[Poz2]!=1)
                                     Poz2++;}

                              return wynik;
                             }
                        Poz++;
                      if (Poz>3) {
                                Poz=0;
                                Poz2++;
                                while ( Poz2<63&&board[Poz2]!=1){
                                     Poz2++;
                                                                 }
                                                                                 }
                       } while  (Poz2<63  );

 return null;
 }



/**
 * Appends record pole (its length byte plus pole[0] squares) to primaryBuffer at n1 and returns
 * the number of bytes written. It returns 0 without writing when the 8000-byte limit would be
 * reached. The empty record [0,0,0] writes a single 0 byte.
 */
private   byte save(byte[]  pole){
  if (n1+pole[0]+1<8000) {
  for (byte ii=0;ii<pole[0]+1;ii++) StateBuffers.primaryBuffer[ii+n1]=pole[ii] ;
                             n1+=(pole[0]+1);
  return (byte)(pole[0]+1);
         }
 return 0;
}


   /**
    * Plays one leg on board MM. A distance of at most 10 is a step; a longer one (14 or 18) is a
    * jump, and the jumped square gets +5. For example, a 3 there becomes 8, which matches none of
    * the codes 1-4 yet is not empty. Recover undoes exactly this, which is why every undo runs the
    * legs in reverse order.
    */
   private void SetPieceQ(byte[] MM,byte start,byte stop){
   
  if(stop-start<=10&&stop-start>=-10) {
          MM[stop]=MM[start];
          MM[start]=0;

 }
  else {
         MM[stop]=MM[start];
         MM[start]=0;
         MM[start+(stop-start)/2] +=5;
 }
 }

 /**
  * Inverse of SetPieceQ: moves the piece back and subtracts 5 from the jumped square.
  */
 private void Recover(byte[] MM,byte start,byte stop){
   
  if( stop-start<=10 && stop-start>=-10) {
          MM[start]=MM[stop];
          MM[stop]=0;

 }
  else {
          MM[start]=MM[stop];
          MM[stop]=0;
          MM[start+(stop-start)/2] -=5;
 }
 }




 /**
  * Extends each two-record line in secondaryBuffer with every reply of the side given as F1-F4.
  * The line is played on the board, storeMoves stores the continuations, and the steps are undone
  * in reverse order.
  */
 private byte wykonaj(byte[] szachownica, byte F1,byte F2,byte F3,byte F4, byte f1, byte f2, byte f3, byte f4
                              ){
 

int m=0;
int mx1=0;
 // After the swap, secondaryBuffer holds the previous stage's lines (n2 bytes), and storeMoves
 // writes the extended lines into primaryBuffer starting at n1=0.
 Wymien();
 n1=0;

 while (m<n2  ) {
                        for (byte m3=1;m3<StateBuffers.secondaryBuffer[m];m3++  ){
                              SetPieceQ(szachownica,StateBuffers.secondaryBuffer[m+m3],StateBuffers.secondaryBuffer[m+m3+1]) ;
                                                   }

                        // mx1 is the offset of the line's second record: the first record's offset
                        // plus its length byte plus one.
                        mx1=m+1+StateBuffers.secondaryBuffer[m] ;
                        for (byte m3=1;m3<StateBuffers.secondaryBuffer[mx1];m3++  ){
                              SetPieceQ(szachownica,StateBuffers.secondaryBuffer[mx1+m3],StateBuffers.secondaryBuffer[mx1+m3+1]) ;
                        }

                        // count=2 makes kopiuj copy both records of the current line as the prefix
                        // of every new line.
                        storeMoves(szachownica, F1,  F2,  F3,  F4,m,2,f1,f2,f3,f4);

                        for (byte m3=(byte)(StateBuffers.secondaryBuffer[mx1]-1);m3>0;m3--  ){
                              Recover(szachownica,StateBuffers.secondaryBuffer[mx1+m3],StateBuffers.secondaryBuffer[mx1+m3+1]) ;
                                                   }

                        for (byte m3=(byte)(StateBuffers.secondaryBuffer[m]-1);m3>0;m3--  ){
                              Recover(szachownica,StateBuffers.secondaryBuffer[m+m3],StateBuffers.secondaryBuffer[m+m3+1]) ;
                        }

                        // Skips both records to reach the next line.
                        m+=StateBuffers.secondaryBuffer[m]+1;
                        m+=StateBuffers.secondaryBuffer[m]+1;
                        
 }

  System.out.println("Heap Size : "+ n1)               ;

 return  0;
}

       /**
        * One-record form of wykonaj: plays each root move in secondaryBuffer, appends every reply
        * of the side given as F1-F4, and undoes the move, producing two-record lines.
        */
       private byte wykonaj2(byte[] szachownica, byte F1,byte F2,byte F3,byte F4, byte f1, byte f2, byte f3, byte f4
                              ){
 

int m=0;
 Wymien();
 n1=0;

 while (m<n2  ) {
                        for (byte m3=1;m3<StateBuffers.secondaryBuffer[m];m3++  ){
                              SetPieceQ(szachownica,StateBuffers.secondaryBuffer[m+m3],StateBuffers.secondaryBuffer[m+m3+1]) ;
                                                   }

                        storeMoves(szachownica, F1,  F2,  F3,  F4,m,1,f1,f2,f3,f4);

                        for (byte m3=(byte)(StateBuffers.secondaryBuffer[m]-1);m3>0;m3--  ){
                              Recover(szachownica,StateBuffers.secondaryBuffer[m+m3],StateBuffers.secondaryBuffer[m+m3+1]) ;
                        }

                        m+=StateBuffers.secondaryBuffer[m]+1;

 }
 return  0;
}

 // copies count entries of the previous buffer, beginning at start, into the current buffer if there is room
 private byte kopiuj(int start,int count,int len){
  int pos=start;
  int size=0;
  // size is a room estimate built from the record lengths read during the walk; it can count a
  // record twice, so it is never below the bytes actually copied.
  for (int c=0;c<count;c++){
       int s=size+(StateBuffers.secondaryBuffer[pos]+1);
       pos+=StateBuffers.secondaryBuffer[pos]+1;
       size=s+(StateBuffers.secondaryBuffer[pos]+1);
  }
  // The +len+1 reserves room for the record that is saved next, so whenever kopiuj succeeds, the
  // following save also fits.
  if (n1+size+len+1<8000){
       int src=start;
       for (int c=0;c<count;c++){
            for (int c2=0;c2<StateBuffers.secondaryBuffer[src]+1;c2++)
                 StateBuffers.primaryBuffer[n1+c2]=StateBuffers.secondaryBuffer[src+c2];
            n1+=StateBuffers.secondaryBuffer[src]+1;
            src+=StateBuffers.secondaryBuffer[src]+1;
       }
       return 1;
  }
  return 0;
 }

 // stores every legal move (captures first) behind the copied prefix of the line at start
 private byte storeMoves(byte[] szachownica, byte F1,byte F2,byte F3,byte F4, int start, int count, byte f1, byte f2, byte f3, byte f4){
  byte[] tab=nextCapture(szachownica,true,F1,F2,F3,F4,f1,f2,f3,f4);
  // Captures are compulsory: steps are listed only when no capture exists on the board.
  if (tab!=null){
       for (;tab!=null;tab=nextCapture(szachownica,false,F1,F2,F3,F4,f1,f2,f3,f4)){
            if (kopiuj(start,count,tab[0])==1) save(tab);
       }
  }
  else {
       byte[] tab2=nextStep(szachownica,true,F1,F2,F3,F4,f1,f2,f3,f4);
       // With no move at all, the line still gets its reply slot. The empty record, stored as a
       // single 0 byte, keeps every line at a fixed number of records for the readers that skip
       // record by record.
       if (tab2==null){
            byte[] pusty=new byte[3];
            pusty[0]=0;
            pusty[1]=0;
            pusty[2]=0;
            if (kopiuj(start,count,pusty[0])==1) save(pusty);
            return 0;
       }
       for (;tab2!=null;tab2=nextStep(szachownica,false,F1,F2,F3,F4,f1,f2,f3,f4)){
            if (kopiuj(start,count,tab2[0])==1) save(tab2);
       }
  }
  return 1;
 }

       

/**
 * Returns true when the records at m and m1 differ and false when they are equal; inbest uses it
 * to find where one root move's group ends. The length byte is compared first, so records of
 * different lengths differ at once.
 */
private   boolean  compare (int m,int m1){
       
  if  (StateBuffers.secondaryBuffer[m]!=StateBuffers.secondaryBuffer[m1] )  return true;
           

   for (int m2=0;m2<StateBuffers.secondaryBuffer[m]+1;m2++  ){
     if (StateBuffers.secondaryBuffer[m+m2]!=StateBuffers.secondaryBuffer[m1+m2])    return true;
   }
 return false;
 } 





 /**
  * Scores every full line by material once it is played, grouping consecutive lines by their first
  * record. maxp[k] and minp[k] are the best and worst balance over lines starting with root move
  * k. This relies on storeMoves keeping the lines of one root move together, in moveList order.
  */
 private   byte[] inbest (byte[] pole1, byte F1,byte F2,byte F3,byte F4,byte al, int dep){

  int i,k=0;

  int m=0;
  int mx1=0;
  int last=0;

   najlepsze=null;
   MiN    = 100 ;
   MAx    = -100;
   record=0;
   maxRecord=0;
   minRecord=0;

   // Swaps so the final lines are read from secondaryBuffer; primaryBuffer is not written in this
   // method.
   Wymien();
   n1=0;
   while (m<n2  ) {
                        for (byte m2=1;m2<StateBuffers.secondaryBuffer[m];m2++  ){
                              SetPieceQ(pole1,StateBuffers.secondaryBuffer[m+m2],StateBuffers.secondaryBuffer[m+m2+1]) ;
                        }

                        mx1=m+1+StateBuffers.secondaryBuffer[m] ;

                        for (byte m3=1;m3<StateBuffers.secondaryBuffer[mx1];m3++  ){
                               SetPieceQ(pole1,StateBuffers.secondaryBuffer[mx1+m3],StateBuffers.secondaryBuffer[mx1+m3+1]) ;
                        }

                        // With dep>0 each line holds a third record, the engine's follow-up; its
                        // offset is the second record's offset plus that record's length byte plus
                        // one.
                        if (dep>0){
                                mx1=m+1+StateBuffers.secondaryBuffer[m]+1+StateBuffers.secondaryBuffer[m+ 1+StateBuffers.secondaryBuffer[m]];
                                   for (byte m2=1;m2<StateBuffers.secondaryBuffer[mx1];m2++  ){
                                   SetPieceQ(pole1,StateBuffers.secondaryBuffer[mx1+m2],StateBuffers.secondaryBuffer[mx1+m2+1]) ;
                                   }

                        }

                        // Scores the position at the end of the line from the engine's side and
                        // widens MAx and MiN.
                        update(pole1, F1,  F2,  F3,  F4,al,m);

                     // Undo runs the third, then second, then first record, each leg in reverse,
                     // so every Recover sees the board exactly as its SetPieceQ left it.
                     if (dep>0){
                                mx1=m+1+StateBuffers.secondaryBuffer[m]+1+StateBuffers.secondaryBuffer[m+ 1+StateBuffers.secondaryBuffer[m]] ;
                                for (byte m3=(byte)(StateBuffers.secondaryBuffer[mx1]-1);m3>0;m3--  ){
                                      Recover(pole1,StateBuffers.secondaryBuffer[mx1+m3],StateBuffers.secondaryBuffer[mx1+m3+1]) ;
                                                           }

                        }

                        mx1=m+1+StateBuffers.secondaryBuffer[m] ;

                        for (byte m3=(byte)(StateBuffers.secondaryBuffer[mx1]-1);m3>0;m3--  ){
                              Recover(pole1,StateBuffers.secondaryBuffer[mx1+m3],StateBuffers.secondaryBuffer[mx1+m3+1]) ;
                        }

                        // last keeps the start of the line just scored, so its first record can be
                        // compared with the next line's.
                        last=m;

                        for (byte m3=(byte)(StateBuffers.secondaryBuffer[m]-1);m3>0;m3--  ){
                              Recover(pole1,StateBuffers.secondaryBuffer[m+m3],StateBuffers.secondaryBuffer[m+m3+1]) ;
                        }

                        m+=StateBuffers.secondaryBuffer[m]+1;
                        m+=StateBuffers.secondaryBuffer[m]+1;
                        if (dep>0)m+=StateBuffers.secondaryBuffer[m]+1 ;

                        // The group's extremes are written after every line, so maxp[k] and
                        // minp[k] hold the final values once the group ends.
                        maxp[k]=MAx;
                        minp[k]=MiN;

                        // A group ends when the next line starts with a different first record;
                        // its result is printed, k moves on, and the extremes restart.
                        if (m<n2)
                        if (compare(last,m)){

                        for (int m2=0;m2<StateBuffers.secondaryBuffer[last]+1;m2++  ){
                            System.out.print(StateBuffers.secondaryBuffer[last+m2]+"->");}
                        System.out.print("  Wynik: ");
                        System.out.println(MAx+"-"+ MiN);
                        k++;
                        MiN= 100;
                        MAx=-100;
                              }
}
   // The last group has no following line to compare with, so it is closed here; k ends as the
   // number of groups.
   maxp[k]=MAx;
   minp[k]=MiN;
    for (int m2=0;m2<StateBuffers.secondaryBuffer[last]+1;m2++  ){
                            System.out.print(StateBuffers.secondaryBuffer[last+m2]+"->");}
                        System.out.print("  Wynik: ");
                        System.out.println(MAx+"-"+ MiN);
k++;
 System.out.println("Heap Size : "+ n2);
 // With no lines at all, the engine looks for a capture, then a step, directly on the board; if
 // neither exists, it returns the empty record [0,0,0] at once.
 if (n2==0) {
           najlepsze =nextCapture(pole1,true,F1,F2,F3,F4,al,r12,r13,r14);
        if (najlepsze==null)  {najlepsze =nextStep(pole1,true,F1,F2,F3,F4,al,r12,r13,r14);
           if (najlepsze==null)    {
            najlepsze=new byte[3];
            najlepsze[0]=0;
            najlepsze[1]=0;
            najlepsze[2]=0;
            return najlepsze;
                              }
                               }
             }

   int best=0;
   // For depth 2 the first pass takes the group with the best worst case (minp), breaking ties by
   // higher maxp. For example, minp {-1,0,0} with maxp {2,1,3} gives group 2.
   if (dep==2) {
   for (i=0;i<k;i++)
    {
      if (minp[i]>minp[best]) best=i;
      if (minp[i]==minp[best])
        if (maxp[i]>maxp[best]) best=i;
    }

   int bestto=best;



  // The second pass prefers a forced result: a group whose lines all end on one balance
  // (maxp==minp), no worse than the first pick's minp and not below the current balance from Ocen,
  // taking the highest such value. best=-1 marks that none qualified, and the first-pass rule is
  // then applied again.
  int bestl = -100 ;best=-1 ;
   for (i=0;i<k;i++)
    {

     if ((minp[i]>=minp[bestto]+0)&&
        (maxp[i]>bestl)&&(maxp[i]==minp[i])&&(maxp[i]>=Ocen(pole1,F1,F2,F3,F4))
        )


                                      {
                                           bestl=maxp[i];  best=i;
                                     }

  }
  if (best==-1)
  {
    best=0;

   for (i=0;i<k;i++)
    {
      if (minp[i]>minp[best]) best=i;
      if (minp[i]==minp[best])
        if (maxp[i]>maxp[best]) best=i;
    }
  }
  }
 else {
    // For other depths only the best case counts: the group with the highest maxp, the first one
    // on ties.
    for (i=0;i<k;i++)
    {
      if (maxp[i]>maxp[best]) best=i;
    }
       }

 // wx becomes the byte offset of root move number best in moveList, found by skipping best
 // records.
 int wx=0;
    for (int m2=0;m2<best;m2++  ){
                             wx+=moveList[wx]+1;
      }

  System.out.println("Best move nr : "+ best);

     if (Pierwszy==true){ //first move is chosen at random
     Pierwszy=false;
     // nextInt() may be negative, so the remainder lies between -(k-1) and k-1 and is made
     // non-negative below; for example, k=7 and nextInt()=-12 give -5, then 5.
     k= rnd.nextInt()%k;



     if (k<1) k=-k;
     // Above index 1, a pick whose worst case is a loss (minp<0) is moved back one place.
     if (k>1)if ( minp[k]<0 )  k--;
     System.out.println("best number: "+k );
     wx=0;
     for (int m2=0;m2<k;m2++  ){
                             wx+=moveList[wx]+1;
      }


                              }
     else
     {
                            // Among the groups from best onward with the same maxp and minp, each
                            // move starting on a man is taken at even odds. A later hit overrides
                            // an earlier one, and zab records that a move was taken.
                            boolean zab=false ;
                            int bestmax=maxp[best];
                            int bestmin=minp[best];
                            for (int m2=best;m2<k;m2++  ){

                                if ((maxp[m2]==bestmax)) {
                                   if ((minp[m2]==bestmin) ){
                                          int ww=0;
                                          for (int m3=0;m3<m2;m3++  ){
                                                   ww+=moveList[ww]+1;
                                           }
                                      if ( pole1[moveList[ww+1]]==F1 )
                                      if (rnd.nextInt()%2==0){
                                         wx=ww;
                                         zab=true  ;                                                    }
                                                         }
                                     }
                             }


   byte wx1=0,wy1=5;
   byte wx2,wy2;
   int max_odl=0,max_odl2=20000,odl3,odl4;

   // wx2 and wy2 become the row and column of the last square, in board order, holding F4; with
   // none, they stay at square 0.
   wx2=0;
   wy2=0;
   for (int m1111=0;m1111<64;m1111++)
      if (pole1[m1111]==F4){

         wx2=(byte)(m1111/8);
         wy2=(byte)(m1111-(m1111/8)*8);
      }


                             // Only when no man move was taken: for each equally scored king move,
                             // odl3 and odl4 are squared distances from that square to the move's
                             // origin and target. For example, F4 on 42 (row 5, column 2) and a
                             // move from 21 to 28 give 18 and 8.
                             if (zab==false)  for (int m2=best;m2<k;m2++  ){


                                      if ((maxp[m2]==bestmax)) {
                                          if ((minp[m2]==bestmin)) {

                                          int ww=0;
                                          for (int m3=0;m3<m2;m3++  ){
                                                   ww+=moveList[ww]+1;
                                           }

                                          System.out.print("Ruch : "+m2);

                                          wx1=(byte)(moveList[ww+1]/8);
                                          wy1=(byte)(moveList[ww+1]-(moveList[ww+1]/8)*8);

                                          odl3=(wx1-wx2)*(wx1-wx2)+(wy1-wy2)*(wy1-wy2);

                                          wx1=(byte)(moveList[ww+2]/8);
                                          wy1=(byte)(moveList[ww+2]-(moveList[ww+2]/8)*8);

                                          odl4=(wx1-wx2)*(wx1-wx2)+(wy1-wy2)*(wy1-wy2);

                                          System.out.println(" "+odl3+"-"+odl4);

                                          if (pole1[moveList[ww+1]]==F2) {

 // A king move is taken when its origin is at least as far as the last taken move's origin and its
 // target is nearer than that move's target. It must also neither start on lastTo nor end on
 // lastFrom, which keeps it from reversing the previous king move.
 if ( (odl3>=max_odl&& odl4<max_odl2 ) && (lastTo!=moveList[ww+1] &&  lastFrom!=moveList[ww+2]  )  )  {
                                              max_odl=odl3;
                                              max_odl2=odl4;
                                              lastFrom=moveList[ww+1];
                                              lastTo=moveList[ww+2];


                                              wx=ww;
                                              System.out.println("Wybrany :"+wx);
                                       }
                               }
                                    }
                               }
                               }
     }

   // Copies the chosen record, length byte included, out of moveList; its size is its length byte
   // plus one.
   najlepsze=new byte[moveList[wx] +1];

  for (int m2=0  ;
           m2<moveList[wx] +1; m2++)
                   {
                   najlepsze[m2]=moveList[m2+wx];
                   System.out.println(najlepsze[m2]+",");
                         }


  return najlepsze;

 }


 /**
  * Material balance: the number of F1/F2 pieces minus the number of F3/F4 pieces on playable
  * squares. Pieces marked as captured (+5) match no code and do not count; for example, 5 own and
  * 3 opposing pieces give 2.
  */
 private   int  Ocen(byte[] pole, byte F1,byte F2,byte F3,byte F4){
  int wynik=0;
 int i;

 for (i=0;i<64;i++) {

     if ( (board[i]==1)&&(pole[i]==F1||pole[i]==F2)) wynik++;

    }

 for (i=0;i<64;i++) {
     if ( (board[i]==1)&&(pole[i]==F3||pole[i]==F4)) wynik--;
     }

 return  wynik;

 }


/**
 * Computes the same balance as Ocen and widens the running MAx and MiN; al and pos are not read.
 */
public  void update (byte[]  pole,byte F1,byte F2,byte F3,byte F4, byte al,int pos){
   int m;
   int wynik=0;

 for (m=0;m<64;m++) {

     if ( (board[m]==1)&&(pole[m]==F1||pole[m]==F2)) wynik++;
     }

  for (m=0;m<64;m++) {

     if ( (board[m]==1)&&(pole[m]==F3||pole[m]==F4)) wynik--;
     }

 if ( wynik >MAx) {MAx =wynik;   }
 if (wynik<MiN) {MiN =wynik;}

 }


 /**
  * Returns the chosen move record for board tablica. Depth above 0 adds the engine's reply after
  * the opponent's, giving three-ply lines, and depth 2 also selects the inbest rule that prefers
  * forced results. The board is changed during the search and restored by the undo steps.
  */
 public  byte[] chooseMove(byte[] tablica, int depth){

 byte[] wynik;
    n1=0;
    // count=0 copies no prefix, so primaryBuffer holds the plain list of root moves.
    storeMoves ( tablica,r1,r2,r3,r4,0,0,r11,r12,r13,r14);


    // Copied out because the later stages overwrite and swap the buffers.
    moveList=new byte[n1];

    for ( int m3=0;m3<n1;m3++)  {
    moveList[m3]=StateBuffers.primaryBuffer[m3];
    System.out.print(moveList[m3]+"->");}
    System.out.println("");

   maxp=new int[moveList.length ];
   minp=new int[moveList.length ];

   // The opponent moves as F1/F2 here, and r13 and r14, the engine's backward offsets, serve as
   // its forward ones.
   wykonaj2(tablica, r3, r4, r1, r2,r13,r14,r11,r12);

   if (depth>0){
   // Extends each two-record line with the engine's next move, using its own codes and offsets.
   wykonaj(tablica, r1, r2, r3, r4,r11,r12,r13,r14);
     }
  wynik=inbest (tablica,  r1, r2 ,r3, r4, r11, depth) ;
  if (wynik==null){
      wynik=new byte[3];
      wynik[0]=0;
      wynik[1]=46;
      wynik[2]=39;
      System.out.println("NULL");
     }
  else System.out.println("OK");

 return wynik;

 }

}
