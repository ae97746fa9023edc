{"node":[{"id":"4000001","title":"Home","nodetype":"group","viewType":"matrix","node":[
 {"id":"5000001","title":"Recent Videos","viewType":"historyVideosView"},
 {"id":"5000002","title":"Recent Playlists","viewType":"historyPlaylistView"},
 {"id":"5000003","title":"Popular","viewType":"grid","node":[
  {"id":"6000001","title":"Animals","nodetype":"group"},
  {"id":"7000001","title":"Nursery Rhymes","nodetype":"playlist","childCount":5}]},
 {"id":"6000001","title":"Animals","nodetype":"group","node":[
  {"id":"v101","title":"Cat Song","nodetype":"video","imgDefaultId":"yt101","duration":"2:10"},
  {"id":"v102","title":"Dog Song","nodetype":"video","imgDefaultId":"yt102","duration":"2:40"},
  {"id":"6000002","title":"More","nodetype":"group"}]},
 {"id":"7000001","title":"Nursery Rhymes","nodetype":"playlist","childCount":5,"node":[
  {"id":"v201","title":"Twinkle Star","nodetype":"video","imgDefaultId":"yt201","duration":"3:00"},
  {"id":"v202","title":"Humpty Dumpty","nodetype":"video","imgDefaultId":"yt202","duration":"1:50"}]},
 {"id":"5000006","title":"Sections","nodetype":"listSidemenu","node":[
  {"id":"5100001","title":"Rhymes","nodetype":"group","tags":"sideMenu:4000002"}]},
 {"id":"5000007","title":"Our Apps","nodetype":"listWebLinks","imgUrlSD":""}]}]}
